/*
 * Click handler for the about screen that opens one of three external web pages in a browser. The
 * page is chosen by the action code fixed at construction: 0 opens the first page, 1 the second,
 * and any other value the third.
 */
package app.dictionary.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ir.calverio.anatomydictionary.activities.AboutActivity;

public final class AboutClickListener implements View.OnClickListener {
    public final int action;
    public final AboutActivity activity;

    public AboutClickListener(AboutActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched, so every other action value, including a negative one, falls
        // to the default page.
        switch(this.action) {
            case 0:
            {
                Uri uri = Uri.parse("https://myket.ir/app/com.example.anatomydictionary");
                // The VIEW action lets the system pick an app that can show the URI.
                Intent browserIntent = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(browserIntent);
                break;
            }
            case 1:
            {
                Uri uri = Uri.parse("http://telegram.me/example_chat/");
                Intent browserIntent = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(browserIntent);
                break;
            }
            default:
            {
                Uri uri = Uri.parse("http://telegram.me/example_support/");
                Intent browserIntent = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(browserIntent);
                break;
            }
        }
    }
}
