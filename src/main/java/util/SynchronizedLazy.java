/*
 * Computes a value on first request and caches it. A volatile read skips the lock once the value
 * is set, and the lock makes concurrent first callers run the supplier only once.
 */
package util;

import java.io.Serializable;
import java.util.Objects;
import java.util.function.Supplier;

public final class SynchronizedLazy implements Lazy, Serializable
{
    public Supplier initializer;

    public volatile Object value;

    /**
     * The lock is the instance itself, so outside code that synchronizes on this object shares it.
     */
    public final Object lock;

    public SynchronizedLazy(final Supplier initializer)
    {
        this.initializer = initializer;
        // The sentinel is compared by identity, so a supplier that returns null still counts as
        // computed.
        this.value = UnitValue.UNINITIALIZED;
        this.lock = this;
    }

    public final Object getValue()
    {
        final Object object = value;
        final UnitValue unitValue = UnitValue.UNINITIALIZED;
        Object value;
        if (object != unitValue)
        {
            return object;
        }
        synchronized (lock)
        {
            value = this.value;
            // Checked again under the lock because another thread may have stored the value after
            // the first read.
            if (value == unitValue)
            {
                final Supplier initializer = this.initializer;
                Objects.requireNonNull(initializer);
                value = initializer.get();
                this.value = value;
                // Clearing the supplier lets whatever it captured be garbage-collected; the
                // recheck above keeps requireNonNull from ever seeing it null.
                this.initializer = null;
            }
            return value;
        }
    }

    @Override
    public final String toString()
    {
        final Object value = this.value;
        final UnitValue unitValue = UnitValue.UNINITIALIZED;
        final String s = "Lazy value not initialized yet.";
        // getValue is called only after initialization, so printing never triggers the supplier.
        if ((value != unitValue))
        {
            final Object value2 = getValue();
            return String.valueOf(value2);
        }
        return s;
    }
}
