package adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

/**
 * Bridges androidx CursorAdapter to two shorter methods. It starts without a cursor; rows are
 * made with the parent's context.
 */
public abstract class BaseCursorAdapter extends CursorAdapter {

    public BaseCursorAdapter() {
        super(null, null, 0);
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract View newView(Context context, ViewGroup viewGroup);

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return newView(parent.getContext(), parent);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        bindView(view, cursor);
    }
}
