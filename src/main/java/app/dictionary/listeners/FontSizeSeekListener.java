/*
 * Turns each seek-bar move into the font size: the progress is stored on the settings activity as
 * a string, shown in its label, saved to the private "Prefs" preferences, copied into
 * MeaningActivity.storedValue and applied with applyFontSize. Touch start and stop do nothing.
 */
package app.dictionary.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;

import ir.calverio.anatomydictionary.activities.MeaningActivity;
import ir.calverio.anatomydictionary.activities.SettingsActivity;

public final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsActivity activity;

    public FontSizeSeekListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        this.activity.fontSize = String.valueOf(i);
        SettingsActivity settingsActivity = this.activity;
        settingsActivity.fontSizeLabel.setText("سایز فونت: " + settingsActivity.fontSize);
        String value = this.activity.fontSize;
        // apply() only queues the disk write, while storedValue changes in the same call; for
        // example, progress 18 becomes "18" in the label, the preferences and storedValue.
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit();
        edit.putString("45", value);
        edit.apply();
        MeaningActivity.storedValue = this.activity.fontSize;
        this.activity.applyFontSize();
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
