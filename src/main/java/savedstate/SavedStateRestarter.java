/*
 * Attaches a saved-state registry to its owner, once and only during the owner's INITIALIZED
 * lifecycle state. On attach it runs the supplied Runnable and registers a StateObserver on the
 * owner's lifecycle. The remaining fields start empty or false, except saveable, which starts
 * true.
 */
package savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.savedstate.SavedStateRegistryOwner;

import observers.StateObserver;

import support.Selector;

import java.util.LinkedHashMap;

public final class SavedStateRestarter {
    public final SavedStateRegistryOwner owner;
    public final Runnable savedStateRegistry;
    public final Selector providers;
    public final LinkedHashMap savedProviders;
    public boolean attached;
    public Bundle restoredState;
    public boolean restoreRequested;
    public boolean saveable;

    public SavedStateRestarter(SavedStateRegistryOwner owner, Runnable savedStateRegistry) {
        this.owner = owner;
        this.savedStateRegistry = savedStateRegistry;
        this.providers = new Selector(21);
        this.savedProviders = new LinkedHashMap();
        // The only flag set at construction; the others keep their default false or null.
        this.saveable = true;
    }

    public final void attach() {
        SavedStateRegistryOwner lifecycleOwner = this.owner;
        // The owner's lifecycle must be a LifecycleRegistry, or this cast throws
        // ClassCastException.
        LifecycleRegistry lifecycle = (LifecycleRegistry) lifecycleOwner.getLifecycle();
        // Once the owner has moved past INITIALIZED, attaching is refused with
        // IllegalStateException.
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        } else if (this.attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        } else {
            // The Runnable runs before the observer is added. If it throws, attached stays false,
            // so attach can be called again.
            this.savedStateRegistry.run();
            lifecycleOwner.getLifecycle().addObserver(new StateObserver(2, this));
            // The flag is set last, so a second call throws only after a full attach.
            this.attached = true;
        }
    }

}
