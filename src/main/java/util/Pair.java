/*
 * Holds two values immutably with value equality: two pairs are equal when both parts are equal,
 * nulls included. The hash and the text form are derived from the parts.
 */
package util;

import java.io.Serializable;
import java.util.Objects;

public final class Pair implements Serializable
{
    public final Object first;

    public final Object second;

    public Pair(final Object first, final Object second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(final Object other)
    {
        // The same instance matches at once, while null or any non-Pair fails the instanceof test.
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof Pair))
        {
            return false;
        }
        final Pair other2 = (Pair) other;
        if (!Objects.equals(first, other2.first))
        {
            return false;
        }
        if (!Objects.equals(second, other2.second))
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        final Object first = this.first;
        // The hash is first's hash times 31 plus second's, with null counting as 0. Hashes 2 and 5
        // give 67, and (null, null) gives 0. Overflow wraps silently.
        int result = (first == null ? 0 : first.hashCode()) * 31;
        final Object second = this.second;
        int secondHash = 0;
        if (second != null)
        {
            secondHash = second.hashCode();
        }
        return result + secondHash;
    }

    @Override
    public final String toString()
    {
        // Null parts print as null, so a pair of "a" and null prints as (a, null).
        return "(" + first + ", " + second + ")";
    }
}
