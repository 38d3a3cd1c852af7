package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences holder: the "Prefs" preferences, and c their editor.
 */
public final class PreferencesHolder {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor c;

    public PreferencesHolder(Context context) {
        this.preferences = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        this.c = this.preferences.edit();
    }
}
