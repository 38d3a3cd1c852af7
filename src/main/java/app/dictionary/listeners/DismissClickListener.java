/*
 * Dialog-button handler that dismisses the dialog it belongs to. Every action value, whether 0, 1
 * or anything else, reaches the same dismiss call, so the action does not change the outcome.
 */
package app.dictionary.listeners;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DismissClickListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(this.action) {
            case 0:
            {
                dialog.dismiss();
                break;
            }
            case 1:
            {
                dialog.dismiss();
                break;
            }
            default:
            {
                dialog.dismiss();
                break;
            }
        }
    }
}
