/*
 * Cursor adapter for search suggestions whose changeCursor swaps in the new cursor instead of
 * closing the old one.
 */
package app.dictionary.listeners;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

public final class SuggestionsAdapter extends SimpleCursorAdapter {

    @Override
    public final void changeCursor(Cursor cursor) {
        swapCursor(cursor);
    }

    public SuggestionsAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flag) {
        super(context, layout, cursor, from, to, flag);
    }

}
