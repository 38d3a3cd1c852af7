/*
 * Swaps the toolbar search action against the search field by focus. On gaining focus it hides
 * action_search and fills the field with the activity's enteredWord. On losing focus it shows the
 * action again.
 */
package app.dictionary.listeners;

import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import ir.calverio.anatomydictionary.R;
import ir.calverio.anatomydictionary.activities.MeaningActivity;

public final class SearchFocusListener implements View.OnFocusChangeListener {
    public final MeaningActivity activity;
    public final Menu menu;
    public final EditText searchInput;

    public SearchFocusListener(MeaningActivity activity , Menu menu , EditText searchInput) {
        this.activity = activity;
        this.menu = menu;
        this.searchInput = searchInput;
    }

    @Override
    public final void onFocusChange(View view , boolean z) {
        Menu menu = this.menu;
        // z is the new focus state. The item is looked up in the stored menu on every change, so
        // that menu must still hold action_search or findItem returns null.
        if (z) {
            menu.findItem(R.id.action_search).setVisible(false);
            String str = this.activity.enteredWord;
            // A pending enteredWord is copied in with the cursor at its end; when null the text is
            // left as is.
            if (str != null) {
                EditText editText = this.searchInput;
                editText.setText(str);
                editText.setSelection(this.activity.enteredWord.length());
            }
            return;
        }
        menu.findItem(R.id.action_search).setVisible(true);
    }
}
