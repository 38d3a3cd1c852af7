/*
 * Dialog-button handler that acts on the dictionary screen held by a ResponseDelivery. Action 0
 * opens a web page in a browser; any other action closes the activity together with the activities
 * below it that share its affinity.
 */
package app.dictionary.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import ir.calverio.anatomydictionary.activities.DictionaryActivity;

/**
 * owner.target must hold a DictionaryActivity, or the cast throws.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final ResponseDelivery owner;

    public DialogActionListener(ResponseDelivery owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.action) {
            case 0:
            {
                Uri uri = Uri.parse("https://site.example/%d8%af%db%8c%da%a9%d8%b4%d9%86%d8%b1%db%8c-%d8%a2%d9%86%d8%a7%d8%aa%d9%88%d9%85%db%8c/");
                Intent browserIntent = new Intent("android.intent.action.VIEW", uri);
                // The target is read when the button is pressed, not at construction, so whatever
                // owner.target holds at that moment is used.
                DictionaryActivity activity = (DictionaryActivity) owner.target;
                activity.startActivity(browserIntent);
                break;
            }
            default:
            {
                DictionaryActivity activity = (DictionaryActivity) owner.target;
                activity.finishAffinity();
                break;
            }
        }
    }
}
