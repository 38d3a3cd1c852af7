/*
 * Runs the update check's requests on two daemon threads fed by priority queues. The cache thread
 * answers a request from a fresh disk-cache entry. Otherwise it passes the request to
 * WaitingRequests, which lets only the first request per cache key reach the network queue. The
 * network thread POSTs the request, parses the answer, caches it if allowed and posts the result
 * to the main thread through the request's delivery. It then calls handleCacheHit on success or
 * notifyFinished otherwise. start must run before any queued request is taken.
 */
package network;

import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import app.dictionary.listeners.UpdateCheckRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import requests.WaitingRequests;

/**
 * The request queue with its two dispatch threads: the cache thread answers from the disk cache
 * or hands the request to the network thread, which sends it, parses the answer, caches it and
 * delivers it through the request's delivery.
 */
public final class RequestDispatcher extends RequestQueue {
    public final AtomicInteger sequenceGenerator = new AtomicInteger();
    /**
     * PriorityBlockingQueue.take blocks each dispatch thread until a request is queued.
     */
    public final PriorityBlockingQueue<UpdateCheckRequest> cacheQueue = new PriorityBlockingQueue<>();
    public final PriorityBlockingQueue<UpdateCheckRequest> networkQueue = new PriorityBlockingQueue<>();
    public final Cache cache;
    public final WaitingRequests waitingRequests;

    public RequestDispatcher(Cache cache, Object delivery) {
        this.cache = cache;
        this.waitingRequests = new WaitingRequests(this, delivery);
    }

    public final void start() {
        // Daemon threads never keep the process alive, and each loops until it is interrupted.
        Thread cacheThread = new Thread(this::runCacheQueue, "cache-dispatcher");
        cacheThread.setDaemon(true);
        cacheThread.start();
        Thread networkThread = new Thread(this::runNetworkQueue, "network-dispatcher");
        networkThread.setDaemon(true);
        networkThread.start();
    }

    public final void onRequestAdded() {
        dispatchEvents();
    }

    public final void runCacheQueue() {
        // The cache is initialized on the cache thread, so start returns at once. Requests added
        // meanwhile wait in cacheQueue.
        cache.initialize();
        try {
            while (true) {
                dispatchFromCache(cacheQueue.take());
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored after the loop ends, so the thread's interrupted
            // status stays visible.
            Thread.currentThread().interrupt();
        }
    }

    public final void runNetworkQueue() {
        try {
            while (true) {
                dispatchToNetwork(networkQueue.take());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A fresh cache entry answers at once; a missing or expired one sends the request on. */
    public final void dispatchFromCache(UpdateCheckRequest request) {
        request.addMarker("cache-queue-take");
        if (request.isCanceled()) {
            request.finish("cache-discard-canceled");
            return;
        }
        Cache.Entry entry = cache.get(request.getCacheKey());
        // A missing entry and an expired entry both lead to the network. The entry, possibly null,
        // is stored on the request.
        if (entry == null || entry.isExpired()) {
            request.addMarker(entry == null ? "cache-miss" : "cache-hit-expired");
            request.cacheEntry = entry;
            // True means another request with the same key is already in flight, so this one waits
            // instead of sending a duplicate.
            if (!waitingRequests.maybeWait(request)) {
                networkQueue.add(request);
            }
            return;
        }
        request.addMarker("cache-hit");
        Response response = request.parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders));
        request.addMarker("cache-hit-parsed");
        // A cache hit is delivered without touching the network queue, and the null runnable means
        // nothing runs after delivery.
        request.delivery.postResponse(request, response, null);
    }

    public final void dispatchToNetwork(UpdateCheckRequest request) {
        request.addMarker("network-queue-take");
        if (request.isCanceled()) {
            request.finish("network-discard-cancelled");
            // A canceled request is also passed to notifyFinished, as a failed response is below.
            request.notifyFinished();
            return;
        }
        Response response;
        try {
            NetworkResponse networkResponse = send(request);
            request.addMarker("network-http-complete");
            response = request.parseNetworkResponse(networkResponse);
            request.addMarker("network-parse-complete");
            // The answer is written to the cache only when the request allows caching and the
            // parse produced an entry. A failed send or parse jumps to the catch and skips this.
            if (request.shouldCache && response.cacheEntry != null) {
                cache.put(request.getCacheKey(), response.cacheEntry);
                request.addMarker("network-cache-written");
            }
        } catch (VolleyError e) {
            // Any VolleyError from send or parse becomes an error response. It is delivered the
            // same way, so the error listener also runs on the main thread.
            response = Response.error(e);
        }
        // The answer is posted before handleCacheHit or notifyFinished runs, so the caller's
        // result is queued first.
        request.delivery.postResponse(request, response, null);
        if (response.isSuccess()) {
            request.handleCacheHit(response);
        } else {
            request.notifyFinished();
        }
    }

    /** POSTs the request's JSON body to its url; an answer outside 2xx is a ServerError. */
    public static NetworkResponse send(UpdateCheckRequest request) throws VolleyError {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            // The connect and read timeouts both use the retry policy's current timeout in
            // milliseconds.
            connection.setConnectTimeout(request.retryPolicy.getCurrentTimeout());
            connection.setReadTimeout(request.retryPolicy.getCurrentTimeout());
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                // The request's tag is the body: its text, encoded as UTF-8, is the JSON sent.
                out.write(request.tag.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // For codes of 400 and up the body is on the error stream. getErrorStream can return
            // null, which gives an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] data = in == null ? new byte[0] : in.readAllBytes();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            // Header lookups ignore case. The status line has a null key and is skipped, and only
            // the first value of a repeated header is kept.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            connection.disconnect();
            NetworkResponse response = new NetworkResponse(status, data, headers, false, 0);
            // A 200 response is returned. A 304 or a 404 is thrown as a ServerError that carries
            // the response.
            if (status < 200 || status > 299) {
                throw new ServerError(response);
            }
            return response;
        } catch (IOException e) {
            // Connection and read failures, timeouts included, become a NetworkError.
            throw new NetworkError(e);
        }
    }
}
