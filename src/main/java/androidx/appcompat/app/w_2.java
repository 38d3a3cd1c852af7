package androidx.appcompat.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences holder: b is the "Prefs" preferences, c their editor.
 */
public final class w_2 {
    public final SharedPreferences b;
    public final SharedPreferences.Editor c;

    public w_2(Context context) {
        this.b = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        this.c = this.b.edit();
    }
}
