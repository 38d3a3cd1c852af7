/*
 * Opens an AlertDialog titled with the activity's word. Its only button is handled by a
 * DialogButtonListener built with mode 2 and the same activity.
 */
package app.dictionary.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ir.calverio.anatomydictionary.activities.MeaningActivity;

/**
 * Click on the meaning screen's title (mode 3): a dialog offers to copy the word.
 */
public final class TitleClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;

    public TitleClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The owner must be a MeaningActivity. Any other object makes this cast throw a
        // ClassCastException on the first click.
        MeaningActivity activity = (MeaningActivity) this.owner;
        new AlertDialog.Builder(activity)
                .setTitle(activity.word)
                .setPositiveButton("\u06a9\u067e\u06cc \u06a9\u0644\u0645\u0647", new DialogButtonListener(2, activity))
                .create().show();
    }
}
