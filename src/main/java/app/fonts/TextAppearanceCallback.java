/*
 * Bridges the support library's font callback to a TextAppearance. A loaded font is restyled with
 * textStyle and stored, and a failure is passed on. Both paths set fontResolved, so later
 * fetchFont calls answer at once.
 */
package app.fonts;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

public final class TextAppearanceCallback extends ResourcesCompat.FontCallback {
    public final TextAppearance appearance;
    public final com.google.android.material.resources.TextAppearanceFontCallback callback;

    public TextAppearanceCallback(TextAppearance appearance, com.google.android.material.resources.TextAppearanceFontCallback callback) {
        super();
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int errorCode) {
        this.appearance.fontResolved = true;
        this.callback.onFontRetrievalFailed(errorCode);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        TextAppearance appearance = this.appearance;
        // Typeface.create applies the bold or italic bits of textStyle to the loaded family before
        // it is stored and forwarded.
        appearance.typeface = Typeface.create(typeface, appearance.textStyle);
        appearance.fontResolved = true;
        this.callback.onFontRetrieved(appearance.typeface, false);
    }
}
