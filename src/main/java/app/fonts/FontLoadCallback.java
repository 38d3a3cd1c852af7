package app.fonts;

import android.graphics.Typeface;

import androidx.appcompat.app.x0_2;

import callbacks.FontCallback;

/**
 * Forwards font-load results to the object held in owner.b. Setting cancelled makes both callbacks
 * do nothing.
 */
public final class FontLoadCallback extends FontCallback {
    public final x0_2 owner;
    public final Typeface typeface;
    public boolean cancelled;

    public FontLoadCallback(x0_2 owner, Typeface typeface) {
        super();
        this.typeface = typeface;
        this.owner = owner;
        this.cancelled = false;
    }

    @Override
    public final void onFontRetrievalFailed(int errorCode) {
        // On failure, l is offered the typeface captured at construction. j(false) runs only when
        // l returns true.
        if(!this.cancelled) {
            com.google.android.material.internal.b_2 textInputLayout = (com.google.android.material.internal.b_2) this.owner.b;
            if(textInputLayout.l(typeface)) {
                textInputLayout.j(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isBoldFallback) {
        // Here l gets the retrieved typeface, not the one from construction.
        if(!this.cancelled) {
            com.google.android.material.internal.b_2 textInputLayout = (com.google.android.material.internal.b_2) this.owner.b;
            if(textInputLayout.l(typeface)) {
                textInputLayout.j(false);
            }
        }
    }
}
