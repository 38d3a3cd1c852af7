package fontattrs;

import ir.calverio.anatomydictionary.R;

/**
 * Attributes of a font XML's font-family tag, in the order TextAppearance reads them: the
 * family name at 7. Slot 6 stands for an attribute this core version lacks.
 */
public final class FontFamilyAttrs {
    public static final int[] styleable = {
            R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery, 0,
            R.attr.fontProviderSystemFontFamily
    };
}
