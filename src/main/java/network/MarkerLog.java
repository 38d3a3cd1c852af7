/*
 * Each marker is a name, a thread id and an elapsedRealtime stamp. finish logs the total span and
 * each step's gap, then empties the list.
 */
package network;

import android.os.SystemClock;

import com.android.volley.VolleyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug timeline of a request's steps, logged when the request finishes.
 */
public final class MarkerLog {
    public static final boolean enabled = VolleyLog.DEBUG;
    public final List<Object[]> markers = new ArrayList<>();

    public final synchronized void add(String name, long threadId) {
        markers.add(new Object[]{name, threadId, SystemClock.elapsedRealtime()});
    }

    public final synchronized void finish(String header) {
        if (markers.isEmpty()) {
            return;
        }
        // For example, stamps of 100, 130 and 180 ms log an 80 ms total, then +0, +30 and +50.
        long first = (Long) markers.get(0)[2];
        long previous = first;
        VolleyLog.d("(%-4d ms) %s", (Long) markers.get(markers.size() - 1)[2] - first, header);
        for (Object[] marker : markers) {
            long time = (Long) marker[2];
            VolleyLog.d("(+%-4d) [%2d] %s", time - previous, marker[1], marker[0]);
            previous = time;
        }
        markers.clear();
    }
}
