package app.dictionary.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import ir.calverio.anatomydictionary.R;
import ir.calverio.anatomydictionary.activities.MeaningActivity;

import java.util.ArrayList;

/**
 * Holds the activity and search view that SearchDialogListener reads when a dialog button is
 * clicked.
 */
public final class SearchViewListener implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {
    public final MeaningActivity activity;
    public final SearchView searchView;

    public SearchViewListener(MeaningActivity activity, SearchView searchView) {
        this.activity = activity;
        this.searchView = searchView;
    }

    /**
     * As on the main screen: exact hits, then words starting with the text, then the online
     * search row; with no word starting with the text only the online row shows.
     */
    @Override
    public final boolean onQueryTextChange(String newText) {
        String query = newText.trim();
        ArrayList<String> results = new ArrayList<>();
        Cursor wordCursor = activity.dbHelper.findWord(query);
        addWords(results, wordCursor);
        Cursor prefixCursor = activity.dbHelper.findSuggestions(query);
        addWords(results, prefixCursor);
        MatrixCursor suggestions = new MatrixCursor(new String[]{"_id", "word"});
        if (prefixCursor != null && prefixCursor.getCount() > 0) {
            for (int index = 0; index < results.size(); ++index) {
                suggestions.addRow(new Object[]{index, results.get(index)});
            }
        }
        suggestions.addRow(new Object[]{-1, "جستجوی آنلاین"});
        activity.suggestionAdapter.swapCursor(suggestions);
        // Both lookups are only copied into the list.
        if (prefixCursor != null) {
            wordCursor.close();
            prefixCursor.close();
        }
        return false;
    }

    public static void addWords(ArrayList<String> results, Cursor cursor) {
        while (cursor != null && cursor.moveToNext()) {
            String word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
            if (!results.contains(word)) {
                results.add(word);
            }
        }
    }

    /** A known word opens its meaning; an unknown one offers retry (0) or back (1). */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        query = searchView.getQuery().toString().trim();
        Cursor cursor = activity.dbHelper.findWord(query);
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            new AlertDialog.Builder(activity, R.style.MyDialogAlert)
                    .setTitle("کلمه پیدا نشد")
                    .setPositiveButton("جستجوی دوباره", new SearchDialogListener(this, 0))
                    .setNegativeButton("برگشت", new SearchDialogListener(this, 1))
                    .create().show();
        } else {
            searchView.clearFocus();
            openMeaning(query, query);
        }
        return false;
    }

    @Override
    public final boolean onSuggestionSelect(int position) {
        return false;
    }

    /** The online row opens the five-site dialog; any other row opens its word. */
    @Override
    public final boolean onSuggestionClick(int position) {
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        cursor.moveToPosition(position);
        String clickedWord = cursor.getString(cursor.getColumnIndexOrThrow("word"));
        String enteredWord = searchView.getQuery().toString().trim();
        if ("جستجوی آنلاین".equals(clickedWord)) {
            MeaningActivity.showSearchOnlineDialog(activity, searchView.getQuery().toString());
        } else {
            searchView.setQuery(clickedWord, false);
            searchView.clearFocus();
            openMeaning(clickedWord, enteredWord);
        }
        return true;
    }

    public final void openMeaning(String word, String enteredWord) {
        activity.startActivity(new Intent(activity, MeaningActivity.class)
                .putExtra("word", word).putExtra("enteredword", enteredWord));
    }
}
