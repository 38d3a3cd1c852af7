package spacingattrs;

import ir.calverio.anatomydictionary.R;

/**
 * Letter spacing and font variation attributes, in the order TextAppearance reads them.
 */
public final class SpacingAttrs {
    public static final int[] styleable = {
            android.R.attr.letterSpacing, android.R.attr.fontVariationSettings,
            android.R.attr.lineHeight, R.attr.fontVariationSettings
    };
}
