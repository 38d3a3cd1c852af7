/*
 * Handles taps on search suggestions by reading the tapped row's word from the adapter's current
 * cursor. The fixed label row opens the online-search dialog with the current query. Any other row
 * puts the word in the search box and opens MeaningActivity with both the word and the text typed
 * so far.
 */
package app.dictionary.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SearchView;

import ir.calverio.anatomydictionary.activities.DictionaryActivity;
import ir.calverio.anatomydictionary.activities.MeaningActivity;

public final class SuggestionClickListener implements SearchView.OnSuggestionListener {

    public final DictionaryActivity activity;

    public SuggestionClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSuggestionSelect(int position) {
        // Returning false leaves selection of a suggestion to the search view's default handling.
        return false;
    }

    @Override
    public final boolean onSuggestionClick(int position) {
        try {
            Cursor cursor = this.activity.searchView.getSuggestionsAdapter().getCursor();
            cursor.moveToPosition(position);
            String clicked_word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
            // This is read before setQuery below replaces the box text, so enteredword keeps what
            // the user typed rather than the chosen word.
            String enteredword = activity.searchView.getQuery().toString().trim();
            if("جستجوی آنلاین".equals(clicked_word)){
                DictionaryActivity.showSearchOnlineDialog(activity, activity.searchView.getQuery().toString());
            }else {
                activity.searchView.setQuery(clicked_word, false);
                activity.searchView.clearFocus();
                activity.searchView.setFocusable(false);
                Intent intent = new Intent(activity, MeaningActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("word", clicked_word);
                bundle.putString("enteredword", enteredword);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
            System.out.println(ex);
        }
        // The method returns true even after an exception, so the search view's default click
        // handling does not run.
        return true;
    }
}
