/*
 * Drives the dictionary's search box. On each text change it gathers exact matches and
 * findSuggestions results from the database into one suggestion list, with a fixed label row
 * appended. On submit it checks that the word exists, then either opens MeaningActivity or offers
 * a retry dialog. It reads the shared database through DictionaryActivity.databaseHelper and
 * writes into the activity's suggestionAdapter, so both must be ready before the first key press.
 * The dialog buttons call back into this object through DialogButtonListener with actions 0 and 1.
 */
package app.dictionary.listeners;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.SearchView;

import ir.calverio.anatomydictionary.R;
import ir.calverio.anatomydictionary.activities.DictionaryActivity;
import ir.calverio.anatomydictionary.activities.MeaningActivity;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final DictionaryActivity activity;

    public SearchQueryListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Trimming first means a query made only of spaces is searched as the empty string.
        newText = newText.trim();
        this.activity.searchView.setIconifiedByDefault(false);

        String query = newText;
        ArrayList<String> results = new ArrayList();
        Cursor wordCursor = null;
        Cursor prefixCursor = null;
        SQLiteDatabase database = DictionaryActivity.databaseHelper.database;

        if(database != null) {
            // Compares the text case-insensitively with both the word and equivalent columns; the
            // query is bound twice, once for each placeholder.
            String sql = "SELECT ROWID as _id, word, meaning, note, pronunciation FROM words WHERE UPPER(word) == UPPER(?) COLLATE NOCASE OR UPPER(equivalent) == UPPER(?) COLLATE NOCASE";
            wordCursor = database.rawQuery(sql, new String[]{query, query});
        } else {
            Log.e("DatabaseHelper", "myDataBase object is null");
        }

        // results keeps insertion order without duplicates: exact hits come first, then
        // suggestions not already present.
        if(wordCursor != null && wordCursor.moveToFirst()) {
            do {
                String word = wordCursor.getString(wordCursor.getColumnIndex("word"));
                if(!results.contains(word)) {
                    results.add(word);
                }
            } while(wordCursor.moveToNext());
        }

        prefixCursor = DictionaryActivity.databaseHelper.findSuggestions(query);
        if(prefixCursor != null && prefixCursor.moveToFirst()) {
            do {
                String word = prefixCursor.getString(prefixCursor.getColumnIndex("word"));
                if (!results.contains(word)) {
                    results.add(word);
                }
            } while (prefixCursor.moveToNext());
        }

        String[] columns = new String[]{"_id", "word"};
        MatrixCursor onlineCursor = new MatrixCursor(columns);
        // The fixed row gets _id -1, which keeps it apart from the 0-based ids given to rebuilt
        // rows.
        int nextId = -1;
        onlineCursor.addRow(new Object[]{Integer.valueOf(nextId), "جستجوی آنلاین"});

        // There are three cases. With suggestions and exact hits, the list is rebuilt from results
        // so the exact hits lead. With suggestions only, the suggestion cursor is shown as is.
        // With no suggestions, only the fixed row is shown, even if exact hits exist. Example: a
        // word that matches exactly and also yields two other suggestions shows the word, then the
        // two others, then the fixed row.
        if(prefixCursor != null && prefixCursor.getCount() != 0) {
            if(wordCursor != null && wordCursor.getCount() > 0) {
                wordCursor.moveToFirst();
                MatrixCursor resultCursor = new MatrixCursor(new String[]{"_id", "word"});

                for (int index = 0; index < results.size(); ++index) {
                    resultCursor.addRow(new Object[]{Integer.valueOf(index), results.get(index)});
                }

                android.database.Cursor[] cursors = new android.database.Cursor[]{resultCursor, onlineCursor};
                android.database.MergeCursor mergedCursor = new android.database.MergeCursor(cursors);
                this.activity.suggestionAdapter.swapCursor(mergedCursor);
                // The list is rebuilt from results, so the prefix cursor is not shown.
                prefixCursor.close();
            }
            else
            {
                android.database.Cursor[] cursors = new android.database.Cursor[]{prefixCursor, onlineCursor};
                android.database.MergeCursor mergedCursor = new android.database.MergeCursor(cursors);
                // The suggestion cursor stays open here because the adapter reads from it through
                // the merge cursor.
                this.activity.suggestionAdapter.swapCursor(mergedCursor);
            }
        } else {
            this.activity.suggestionAdapter.swapCursor(onlineCursor);
            if (prefixCursor != null) {
                prefixCursor.close();
            }
        }
        // The exact hits are only copied into results.
        if (wordCursor != null) {
            wordCursor.close();
        }
        // Returning false lets the search view do its default handling, which includes showing the
        // suggestions.
        return false;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        DictionaryActivity activity = this.activity;
        // The argument is replaced by the box's current text, trimmed, so word and enteredword in
        // the extras are equal on this path.
        query = activity.searchView.getQuery().toString().trim();
        String enteredWord = query;

        Cursor cursor = DictionaryActivity.databaseHelper.findWord(query);
        // Only the match count is needed, so the cursor is closed right after counting; a null
        // cursor from findWord would make getCount throw.
        int count = cursor.getCount();
        cursor.close();
        if(count == 0) {
            androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.MyDialogAlert);
            String message = "کلمه پیدا نشد";
            alertBuilder.setTitle(message);
            message = "جستجوی دوباره";
            DialogButtonListener listener = new DialogButtonListener(0, this);
            alertBuilder.setPositiveButton(message, listener);
            message = "برگشت";
            DialogButtonListener back = new DialogButtonListener(1, this);
            alertBuilder.setNegativeButton(message, back);
            alertBuilder.create().show();
        } else {
            activity.searchView.clearFocus();
            activity.searchView.setFocusable(false);
            Intent intent = new Intent(activity, MeaningActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("word", query);
            bundle.putString("enteredword", enteredWord);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
        return false;
    }
}
