/*
 * Button handler shared by the dictionary's dialogs, where the action decides what type target
 * must be. Actions 0 and 1 expect a SearchQueryListener and act on its activity's search box; any
 * other action expects a MeaningActivity and copies its word to the clipboard with a short toast.
 * A target of the wrong type makes the cast throw at click time.
 */
package app.dictionary.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import ir.calverio.anatomydictionary.activities.MeaningActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogButtonListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
            {
                // Action 0 puts focus back in the search box and asks for the soft keyboard, so
                // the user can type a new query at once.
                SearchQueryListener listener = (SearchQueryListener) this.target;
                listener.activity.searchView.requestFocus();
                ((InputMethodManager) listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(listener.activity.searchView, InputMethodManager.SHOW_IMPLICIT);
                break;
            }
            case 1:
            {
                SearchQueryListener listener = (SearchQueryListener) this.target;
                listener.activity.searchView.clearFocus();
                // Passing false clears the text without submitting it, so onQueryTextSubmit is not
                // triggered again.
                listener.activity.searchView.setQuery("", false);
                break;
            }
            default:
            {
                MeaningActivity activity = (MeaningActivity) this.target;
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = ClipData.newPlainText("Copied Text", activity.word);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity.getApplicationContext(), "کپی شد: " + activity.word, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
