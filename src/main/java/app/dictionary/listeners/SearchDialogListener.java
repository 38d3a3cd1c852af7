/*
 * Acts on a click in a dialog tied to a SearchViewListener. The mode set at construction decides
 * whether the click gives the search view focus and the soft keyboard, or takes focus away and
 * empties the query.
 */
package app.dictionary.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;

import ir.calverio.anatomydictionary.R;
import ir.calverio.anatomydictionary.activities.MeaningActivity;

public final class SearchDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SearchViewListener owner;

    /**
     * The owner comes first and the mode second, the reverse of the argument order in
     * TitleClickListener and StateObserver.
     */
    public SearchDialogListener(SearchViewListener searchViewListener , int i) {
        this.mode = i;
        this.owner = searchViewListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface , int i) {
        // Mode 0 focuses the search view and asks for the keyboard; other modes clear focus and
        // empty its text.
        switch (this.mode) {
            case 0 : {
                SearchViewListener searchViewListener = this.owner;
                SearchView searchView = searchViewListener.searchView;
                // Focus comes first because showSoftInput is asked for this same view, which the
                // input method serves only while it holds focus.
                searchView.requestFocus();
                MeaningActivity meaningActivity = searchViewListener.activity;
                ((InputMethodManager) meaningActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                        searchViewListener.searchView , InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            default : {
                SearchViewListener searchViewListener = this.owner;
                SearchView focusedView = searchViewListener.searchView;
                focusedView.clearFocus();
                SearchView searchView = searchViewListener.searchView;
                // The inner auto-complete field is found by its search_src_text id and emptied
                // directly.
                SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
                searchAutoComplete.setText("");
                // After emptying, length() is 0, so the cursor goes to the start.
                searchAutoComplete.setSelection(searchAutoComplete.length());
                // Passing false means the empty query is not submitted, so clearing the field does
                // not start a search.
                searchView.setQuery("", false);
                return;
            }
        }
    }
}
