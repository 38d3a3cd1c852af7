/*
 * Marker objects compared by identity: kind 1 prints as kotlin.Unit, and UNINITIALIZED, kind 0, is
 * the not-yet-computed sentinel used by SynchronizedLazy.
 */
package util;

public final class UnitValue
{
    public final  int kind;
    public static final  UnitValue UNIT = new UnitValue(1);
    public static final  UnitValue UNINITIALIZED = new UnitValue(0);

    public UnitValue(final int kind) {
        this.kind = kind;
    }


    @Override
    public String toString()
    {
        final String s = "kotlin.Unit";
        switch (this.kind)
        {
            case 1:
                return s;
        }
        // Any kind other than 1 falls back to Object's class name and hash text.
        return super.toString();
    }
}
