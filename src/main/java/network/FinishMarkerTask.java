/*
 * Carries the tag and the id of the thread that called finish, so the marker names that thread
 * even though run adds it later.
 */
package network;

import app.dictionary.listeners.UpdateCheckRequest;

/**
 * Main-thread step of UpdateCheckRequest.finish: adds the final marker and logs the timeline.
 */
public final class FinishMarkerTask implements Runnable {
    public final UpdateCheckRequest request;
    public final String tag;
    public final long threadId;

    public FinishMarkerTask(UpdateCheckRequest request, String tag, long threadId) {
        this.request = request;
        this.tag = tag;
        this.threadId = threadId;
    }

    @Override
    public final void run() {
        request.markerLog.add(tag, threadId);
        request.markerLog.finish(request.toString());
    }
}
