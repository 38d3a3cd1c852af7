package requests;

import app.dictionary.listeners.UpdateCheckRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.RequestDispatcher;

/**
 * Requests waiting on another request with the same cache key, so only one of them goes to the
 * network at a time.
 */
public final class WaitingRequests {
    public final HashMap<String, List<UpdateCheckRequest>> waiting = new HashMap<>();
    public final Object delivery;
    public final RequestDispatcher dispatcher;

    public WaitingRequests(RequestDispatcher dispatcher, Object delivery) {
        this.dispatcher = dispatcher;
        this.delivery = delivery;
    }

    /** True when a request with the same key is in flight and this one now waits for its answer. */
    public final synchronized boolean maybeWait(UpdateCheckRequest request) {
        String cacheKey = request.getCacheKey();
        if (waiting.containsKey(cacheKey)) {
            List<UpdateCheckRequest> list = waiting.get(cacheKey);
            if (list == null) {
                list = new ArrayList<>();
            }
            request.addMarker("waiting-for-response");
            list.add(request);
            waiting.put(cacheKey, list);
            return true;
        }
        waiting.put(cacheKey, null);
        synchronized (request.lock) {
            request.waitingRequests = this;
        }
        return false;
    }

    /** The answer could not serve the waiting requests: the next one goes to the network. */
    public final synchronized void onNoUsableResponse(UpdateCheckRequest request) {
        String cacheKey = request.getCacheKey();
        List<UpdateCheckRequest> list = waiting.remove(cacheKey);
        if (list != null && !list.isEmpty()) {
            UpdateCheckRequest next = list.remove(0);
            waiting.put(cacheKey, list);
            synchronized (next.lock) {
                next.waitingRequests = this;
            }
            dispatcher.networkQueue.add(next);
        }
    }
}
