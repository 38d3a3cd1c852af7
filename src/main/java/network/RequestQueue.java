package network;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The requests in flight, and the listeners told when one finishes.
 */
public class RequestQueue {
    public final Set currentRequests = new HashSet();
    public final List finishedListeners = new ArrayList();

    /** Hook for request events; this app registers no event listener, so there is none to tell. */
    public void dispatchEvents() {
    }
}
