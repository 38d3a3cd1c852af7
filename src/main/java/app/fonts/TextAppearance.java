/*
 * Reads text styling from a style resource and applies it to a TextPaint. The typeface is resolved
 * in stages: a synchronous load of the font resource, then the family named in the font XML, then
 * a system font built from fontFamily or fontFamilyType. applyFont sets a fallback at once and,
 * when the resource font is not yet resolved, starts fetchFont, whose callbacks later re-apply the
 * loaded font. typeface, fontResolved and lookupAttempted carry state across calls, so a resolved
 * font stops further loading.
 */
package app.fonts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import com.google.android.material.resources.MaterialResources;
import com.google.android.material.resources.TextAppearanceFontCallback;
import compat.FontResources;
import fontattrs.FontFamilyAttrs;
import spacingattrs.SpacingAttrs;
import textattrs.TextAttrs;

import org.xmlpull.v1.XmlPullParser;

public final class TextAppearance {
    public final String fontFamily;
    public final int fontFamilyType;
    public final int fontResId;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    public Typeface typeface;

    public float textSize;
    public final ColorStateList textColor;

    public final ColorStateList shadowColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final int textStyle;
    public String fontVariationSettings;
    public boolean fontResolved;
    public boolean lookupAttempted;

    public TextAppearance(Context context, int styleResId) {
        super();
        TypedArray ta = context.obtainStyledAttributes(styleResId, TextAttrs.styleable);
        textSize = ta.getDimension(0, 0.0f);
        textColor = MaterialResources.getColorStateList(context, ta, 3);
        ColorStateList hintColor = MaterialResources.getColorStateList(context, ta, 4);
        ColorStateList highlightColor = MaterialResources.getColorStateList(context, ta, 5);
        textStyle = ta.getInt(2, 0);
        // Defaults to 1, which resolveTypeface maps to sans-serif when no family name yields a
        // typeface.
        fontFamilyType = ta.getInt(1, 1);
        // Attribute 12 is preferred and 10 used when it is absent, so one index drives both
        // fontResId and fontFamily.
        int fontFamilyAttr = 12;
        if(!ta.hasValue(fontFamilyAttr)) {
            fontFamilyAttr = 10;
        }
        fontResId = ta.getResourceId(fontFamilyAttr, 0);
        fontFamily = ta.getString(fontFamilyAttr);

        shadowColor = MaterialResources.getColorStateList(context, ta, 6);
        shadowDx = ta.getFloat(7, 0.0f);
        shadowDy = ta.getFloat(8, 0.0f);
        shadowRadius = ta.getFloat(9, 0.0f);
        ta.recycle();

        ta = context.obtainStyledAttributes(styleResId, SpacingAttrs.styleable);
        hasLetterSpacing = ta.hasValue(0);
        letterSpacing = ta.getFloat(0, 0.0f);
        if(Build.VERSION.SDK_INT >= 26) {
            // Attribute 3 is preferred over 1; below API 26 fontVariationSettings stays null and
            // is never applied.
            fontVariationSettings = ta.getString(!ta.hasValue(3) ? 1 : 3);
        }
        ta.recycle();
    }

    /**
     * Builds a typeface only when none is set: first from fontFamily with textStyle, and if that
     * is null, from the generic family chosen by fontFamilyType (1 sans-serif, 2 serif, 3
     * monospace, anything else the default). An existing typeface is never replaced.
     */
    public final void resolveTypeface() {
        Typeface typeface = this.typeface;
        int style = this.textStyle;
        if(typeface == null) {
            String family = this.fontFamily;
            if(family != null) {
                this.typeface = Typeface.create(family, style);
            }
        }
        if(this.typeface == null) {
            switch(this.fontFamilyType) {
                case 1: this.typeface = Typeface.SANS_SERIF; break;
                case 2: this.typeface = Typeface.SERIF; break;
                case 3: this.typeface = Typeface.MONOSPACE; break;
                default: this.typeface = Typeface.DEFAULT; break;
            }
            this.typeface = Typeface.create(this.typeface, style);
        }
    }

    /**
     * Delivers a typeface to callback, synchronously when it is already resolved or there is no
     * font resource (fontResId 0), otherwise through the resource load. The fallback typeface is
     * set first, so the immediate callback has something to pass.
     */
    public final void fetchFont(Context context, TextAppearanceFontCallback callback) {
        if(!tryLoadFontFromResources(context)) {
            resolveTypeface();
        }
        int id = this.fontResId;
        if(id == 0) {
            this.fontResolved = true;
        }
        if(this.fontResolved) {
            callback.onFontRetrieved(this.typeface, true);
            return;
        }
        // If the load throws, the font is still marked resolved and the failure is reported once,
        // so later calls do not retry.
        try {
            TextAppearanceCallback wrapper = new TextAppearanceCallback(this, callback);
            // A restricted context cannot load resource fonts, so a security violation is reported
            // through the wrapper, which also marks the font resolved.
            if(context.isRestricted()) {
                wrapper.callbackFailAsync(FontRequestCallback.FAIL_REASON_SECURITY_VIOLATION, null);
            } else {
                // The result reaches callback through wrapper, which stores the typeface and sets
                // fontResolved.
                FontResources.loadFont(context, id, new TypedValue(), 0, wrapper, false, false);
            }
        } catch (Resources.NotFoundException e) {
            this.fontResolved = true;
            callback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
            this.fontResolved = true;
            callback.onFontRetrievalFailed(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }

    /**
     * Returns true when a resource font is resolved, either earlier or now. It tries a direct load
     * of fontResId first, then, only once per instance, the family name read from the font XML. It
     * returns false when fontResId is 0 or both ways fail, leaving typeface unchanged.
     */
    public final boolean tryLoadFontFromResources(Context context) {
        if(this.fontResolved) {
            return true;
        }
        int id = this.fontResId;
        if(id != 0) {
            Typeface typeface = !context.isRestricted() ? FontResources.loadFont(context, id, new TypedValue(), 0, null, false, true) : null;
            if(typeface != null) {
                this.typeface = typeface;
                this.fontResolved = true;
                return true;
            }
            Typeface styledTypeface = null;
            // Only once: fall back to the family name declared in the font XML resource
            if(!this.lookupAttempted) {
                this.lookupAttempted = true;
                Resources resources = context.getResources();
                int fontId = this.fontResId;
                String family = null;
                if(fontId != 0 && resources.getResourceTypeName(fontId).equals("font")) {
                    try {
                        XmlPullParser xml = resources.getXml(fontId);
                        // Walks the XML events to the first font-family start tag, reads attribute
                        // 7 as the family name and stops; any parse error leaves family null.
                        while(xml.getEventType() != XmlPullParser.END_DOCUMENT) {
                            if(xml.getEventType() == XmlPullParser.START_TAG && xml.getName().equals("font-family")) {
                                TypedArray ta = resources.obtainAttributes(Xml.asAttributeSet(xml), FontFamilyAttrs.styleable);
                                family = ta.getString(7);
                                ta.recycle();
                                break;
                            }

                            xml.next();
                        }
                    } catch (Throwable ignored) {
                        family = null;
                    }
                }

                if(family != null) {
                    Typeface fromFamily = Typeface.create(family, Typeface.NORMAL);
                    // A result equal to Typeface.DEFAULT is treated as no match, so the default
                    // font is not taken for the requested one.
                    if(fromFamily != Typeface.DEFAULT) {
                        styledTypeface = Typeface.create(fromFamily, this.textStyle);
                    }
                }
            }
            if(styledTypeface != null) {
                this.typeface = styledTypeface;
                this.fontResolved = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the font, then the text and shadow colors for the paint's current drawableState.
     * Black text and a shadow color of 0 (transparent) are used when no color list was set.
     */
    public final void applyToPaint(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        this.applyFont(context, paint, callback);
        ColorStateList textColorList = this.textColor;
        paint.setColor(textColorList != null ? textColorList.getColorForState(paint.drawableState, textColorList.getDefaultColor()) : Color.BLACK);

        ColorStateList shadowColorList = this.shadowColor;
        int shadowColor = shadowColorList != null ? shadowColorList.getColorForState(paint.drawableState, shadowColorList.getDefaultColor()) : 0;
        paint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
    }

    /**
     * Fast path: a resolved resource font with a typeface is applied and nothing is fetched.
     * Otherwise a fallback is applied now, and fetchFont's PaintFontCallback re-applies the real
     * font to the same paint when it arrives.
     */
    public final void applyFont(Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        if(this.tryLoadFontFromResources(context)) {
            if(this.fontResolved) {
                Typeface typeface = this.typeface;
                if(typeface != null) {
                    this.applyTypeface(context, paint, typeface);
                    return;
                }
            }
        }
        this.resolveTypeface();
        Typeface typeface = this.typeface;
        this.applyTypeface(context, paint, typeface);
        this.fetchFont(context, new PaintFontCallback(this, context, paint, callback));
    }

    public final void applyTypeface(Context context, TextPaint paint, Typeface typeface) {
        // On API 31 and above the weight follows the device's font-weight setting; a null result
        // means the typeface is kept as passed.
        Typeface weightedTypeface = WeightedTypefaces.createWeightedTypeface(context.getResources().getConfiguration(), typeface);
        if(weightedTypeface != null) {
            typeface = weightedTypeface;
        }
        paint.setTypeface(typeface);
        // Styles the typeface lacks are faked. For example, textStyle BOLD_ITALIC (3) on a plain
        // typeface (style 0) gives ~0 & 3 = 3, so the paint gets fake bold and a -0.25 skew; an
        // already bold typeface leaves only the skew.
        int fauxStyle = ~typeface.getStyle() & this.textStyle;
        paint.setFakeBoldText((fauxStyle & Typeface.BOLD) != 0);
        paint.setTextSkewX((fauxStyle & Typeface.ITALIC) != 0 ? -0.25F : 0.0F);
        paint.setTextSize(this.textSize);
        if(Build.VERSION.SDK_INT >= 26) {
            paint.setFontVariationSettings(this.fontVariationSettings);
        }
        // Letter spacing is set only when the style declared it; otherwise the paint keeps its
        // existing spacing.
        if(this.hasLetterSpacing) {
            paint.setLetterSpacing(this.letterSpacing);
        }
    }
}
