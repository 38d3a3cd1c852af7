package app.fonts;

import android.graphics.Typeface;

import app.dictionary.listeners.ResponseDelivery;

import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Forwards font-load results to the object held in owner.target. Setting cancelled makes both
 * callbacks do nothing.
 */
public final class FontLoadCallback extends TextAppearanceFontCallback {
    public final ResponseDelivery owner;
    public final Typeface typeface;
    public boolean cancelled;

    public FontLoadCallback(ResponseDelivery owner, Typeface typeface) {
        super();
        this.typeface = typeface;
        this.owner = owner;
        this.cancelled = false;
    }

    @Override
    public final void onFontRetrievalFailed(int errorCode) {
        // On failure, the helper is offered the typeface captured at construction; it
        // recalculates only when its typeface changes.
        if(!this.cancelled) {
            CollapsingTextHelper textInputLayout = (CollapsingTextHelper) this.owner.target;
            textInputLayout.setCollapsedTypeface(typeface);
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean isBoldFallback) {
        // Here the helper gets the retrieved typeface, not the one from construction.
        if(!this.cancelled) {
            CollapsingTextHelper textInputLayout = (CollapsingTextHelper) this.owner.target;
            textInputLayout.setCollapsedTypeface(typeface);
        }
    }
}
