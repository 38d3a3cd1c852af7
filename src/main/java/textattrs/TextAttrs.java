/*
 * Attribute ids in a fixed order, so whoever reads styled attributes finds each value by its
 * position in this array.
 */
package textattrs;

import ir.calverio.anatomydictionary.R;

/**
 * Text appearance attributes, in the order TextAppearance reads them.
 */
public final class TextAttrs {
    /**
     * Index 0 is textSize and index 14 is textAllCaps. Reordering the array shifts every index a
     * reader relies on.
     */
    public static final int[] styleable = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink,
            android.R.attr.shadowColor, android.R.attr.shadowDx, android.R.attr.shadowDy,
            android.R.attr.shadowRadius, android.R.attr.fontFamily, android.R.attr.textFontWeight,
            R.attr.fontFamily, R.attr.fontVariationSettings, R.attr.textAllCaps
    };
}
