package jsbridge;

import android.content.Context;

/**
 * The object the definition pages see as "Android".
 */
public final class JavaScriptInterface {
    public final Context context;

    public JavaScriptInterface(Context context) {
        this.context = context;
    }
}
