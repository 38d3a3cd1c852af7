package netutil;

import android.content.Context;

import app.dictionary.listeners.ResponseDelivery;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import network.RequestDispatcher;

/**
 * Makes a started request queue with Volley's disk cache in the app's cache folder.
 */
public final class QueueFactory {
    public static RequestDispatcher newQueue(Context context) {
        RequestDispatcher queue = new RequestDispatcher(
                new DiskBasedCache(new File(context.getCacheDir(), "volley")), new ResponseDelivery(0, context));
        queue.start();
        return queue;
    }
}
