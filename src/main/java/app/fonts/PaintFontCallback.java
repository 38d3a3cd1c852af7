/*
 * Font callback that applies a retrieved font to the given TextPaint through
 * TextAppearance.applyTypeface, then passes the result on to the wrapped callback. A failure is
 * passed on unchanged and leaves the paint as it was.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceFontCallback callback;

    public PaintFontCallback(TextAppearance appearance, Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        super();
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int errorCode) {
        this.callback.onFontRetrievalFailed(errorCode);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isBoldFallback) {
        // The paint is updated first, so the wrapped callback already sees the new typeface set.
        this.appearance.applyTypeface(this.context, this.paint, typeface);
        this.callback.onFontRetrieved(typeface, isBoldFallback);
    }
}
