/*
 * Click handler for the dictionary screen: action 0 expands the search view so it can take input,
 * and any other action opens a fixed web page in a browser.
 */
package app.dictionary.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ir.calverio.anatomydictionary.activities.DictionaryActivity;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final DictionaryActivity activity;

    public SearchClickListener(DictionaryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action) {
            case 0:
            {
                // This only expands the collapsed search widget; it does not submit or change the
                // query.
                this.activity.searchView.setIconified(false);
                break;
            }
            default:
            {
                String urlName2 = "http://site.example/";
                Uri uri = Uri.parse(urlName2);
                Intent browserIntent = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(browserIntent);
                break;
            }
        }
    }
}
