/*
 * Reacts only to ON_START and ON_STOP. Every other event, and every mode other than 2, leaves the
 * state unchanged.
 */
package observers;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import savedstate.SavedStateRestarter;

/**
 * Mode 2 keeps a SavedStateRestarter's saveable flag true while its owner is started and false
 * once it stops.
 */
public final class StateObserver implements LifecycleEventObserver {
    public final int mode;
    /**
     * In mode 2 the owner must be a SavedStateRestarter, or the cast throws at the first start or
     * stop.
     */
    public final Object owner;

    public StateObserver(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.mode) {
            case 2:
            {
                // ON_RESUME, ON_PAUSE and the other events keep the flag as it is, so it stays
                // true from start, through any pause, until stop.
                if (event == Lifecycle.Event.ON_START) {
                    ((SavedStateRestarter) this.owner).saveable = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    ((SavedStateRestarter) this.owner).saveable = false;
                }
                break;
            }
            default:
                break;
        }
    }
}
