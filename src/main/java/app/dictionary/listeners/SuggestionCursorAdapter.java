/*
 * Builds suggestion rows. newView inflates suggestion_row without attaching it to the parent, and
 * bindView puts the cursor's "word" column into suggestion_text, so any cursor swapped in must
 * have a column named word.
 */
package app.dictionary.listeners;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adapters.BaseCursorAdapter;

import ir.calverio.anatomydictionary.R;

public final class SuggestionCursorAdapter extends BaseCursorAdapter {
    @Override
    public final void bindView(View view, Cursor cursor) {
        ((TextView) view.findViewById(R.id.suggestion_text)).setText(
                cursor.getString(cursor.getColumnIndexOrThrow("word")));
    }

    @Override
    public final View newView(Context context, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(R.layout.suggestion_row, viewGroup, false);
    }
}
