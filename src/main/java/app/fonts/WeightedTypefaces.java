package app.fonts;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import androidx.core.math.MathUtils;

public abstract class WeightedTypefaces {
    /**
     * Returns a copy with its weight shifted by configuration.fontWeightAdjustment. Returns null when nothing
     * changes: below API 31, when the shift is 0 or Integer.MAX_VALUE, or when typeface is null.
     */
    public static Typeface createWeightedTypeface(Configuration configuration, Typeface typeface) {
        if(Build.VERSION.SDK_INT >= 31) {
            int fontWeightDifference = configuration.fontWeightAdjustment;
            if(fontWeightDifference != Integer.MAX_VALUE && fontWeightDifference != 0) {
                if(typeface != null) {
                    // The weight is clamped to 1..1000. For example, 900 plus 300 gives 1000.
                    int fontWeight = MathUtils.clamp(
                            typeface.getWeight() + configuration.fontWeightAdjustment,
                            1,
                            1000
                    );
                    typeface = Typeface.create(typeface, fontWeight, typeface.isItalic());
                } else {
                    typeface = null;
                }
            } else {
                typeface = null;
            }
            return typeface;
        } else {
            return null;
        }
    }
}
