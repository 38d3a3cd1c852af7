/*
 * Describes one fixed POST update-check request and the state a request queue needs for it: a
 * sequence for ordering, a tag, a cache key, retry settings, a cancel flag and links to its queue
 * and waiting list. finish removes it from the queue's current requests, dispatches queue events
 * and closes its marker log on the main thread. handleCacheHit hands a still-fresh cached response
 * to every request waiting on the same cache key, and otherwise reports that no usable response
 * came. parseNetworkResponse decodes the body into a JSONObject with cache headers. The cancel
 * flag and waiting list are read under lock.
 */
package app.dictionary.listeners;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import network.FinishMarkerTask;
import network.MarkerLog;
import network.RequestQueue;
import requests.WaitingRequests;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCheckRequest implements Comparable {
    /**
     * Created only when MarkerLog.enabled, and each use checks the same flag first.
     */
    public final MarkerLog markerLog = MarkerLog.enabled ? new MarkerLog() : null;
    public final Object lock = new Object();                                           //لاک نخ
    public final boolean shouldCache;                                       //دریافت متود کش شود یا نه
    public boolean canceled = false;                               //دریافت متود باطل شده یا نه
    public Cache.Entry cacheEntry = null;                                    //پاسخ از کش
    public final int method = Request.Method.POST;
    public final String url = "https://updates.example/dictionary/checkupdate.php";                        //آدرس دریافت اطلاعات
    public final DefaultRetryPolicy retryPolicy;                             //سیاست دوباره ریختن
    /**
     * Hash of the url's host, used only by toString as a hex id; an empty url or one without a
     * host leaves it at 0.
     */
    public final int urlhash;                             //هش میزبان آدرس
    public final Object mutex;
    public final ResponseDelivery delivery;      //تحویل دهنده پاسخ
    public final Response.ErrorListener errorListener;
    public Integer sequence;                                //شماره
    public String tag;                                      //تگ
    public RequestQueue requestQueue;                                //صف درخواست
    public WaitingRequests waitingRequests;

    public UpdateCheckRequest(String tag, ResponseDelivery responseDelivery, Response.ErrorListener listener) {
        this.shouldCache = true;//enable cache
        this.canceled = false;
        this.cacheEntry = null;
        // Volley's default timeout, retry count and backoff multiplier.
        this.retryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        int hashCode = 0;
        if (!TextUtils.isEmpty(url)) {
            Uri parse = Uri.parse(url);
            if (parse != null) {
                String host = parse.getHost();
                if (host != null) {
                    hashCode = host.hashCode();
                }
            }
        }

        this.urlhash = hashCode;
        this.mutex = new Object();
        this.delivery = responseDelivery;
        this.tag = tag;
        this.errorListener = listener;
    }

    /**
     * Pairing each marker with the calling thread id shows which thread each step ran on.
     */
    public final void addMarker(String tag) {
        if (MarkerLog.enabled) {
            long threadId = Thread.currentThread().getId();
            this.markerLog.add(tag, threadId);
        }
    }

    public final void finish(String tag) {
        RequestQueue queue = this.requestQueue;
        if (queue != null) {
            // Each queue collection is locked on itself only while it is being changed.
            synchronized (queue.currentRequests) {
                queue.currentRequests.remove(this);
            }
            synchronized (queue.finishedListeners) {
                //هر شنونده پایان باعث استثنا می شود
                Iterator iterator = queue.finishedListeners.iterator();
                if (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        throw null;
                    }
                    throw new ClassCastException();
                }
            }
            // Events are dispatched only after this request has left the current set.
            queue.dispatchEvents();
        }
        if (MarkerLog.enabled) {
            long id = Thread.currentThread().getId();
            // Off the main thread, the marker and log close are posted to the main looper with the
            // thread id taken here, so the log keeps the real thread. On the main thread they run
            // at once, with toString as the log's label.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).post(new FinishMarkerTask(this, tag, id));
                return;
            }
            this.markerLog.add(tag, id);
            this.markerLog.finish(toString());
        }
    }

    public final String getCacheKey() {
        String url = this.url;
        int i = this.method;
        // GET and the combined GET-or-POST method use the bare url. Others get the method number
        // and a dash in front, so this POST request (method 1) gets "1-" followed by the url.
        if (i == Request.Method.GET || i == Request.Method.DEPRECATED_GET_OR_POST) {
            return url;
        }
        return Integer.toString(i) + '-' + url;
    }

    @Override
    public final int compareTo(Object obj) {
        // A lower sequence sorts first; both requests need a sequence set, or unboxing throws
        // NullPointerException.
        UpdateCheckRequest other = (UpdateCheckRequest) obj;
        return this.sequence.intValue() - other.sequence.intValue();
    }

    public final boolean isCanceled() {
        synchronized (this.lock) {
            return this.canceled;
        }
    }

    public final void notifyFinished() {
        WaitingRequests waiting;
        // The reference is copied under lock and the callback is made after releasing it, so
        // onNoUsableResponse never runs while holding this request's lock.
        synchronized (this.lock) {
            waiting = this.waitingRequests;
        }
        if (waiting != null) {
            waiting.onNoUsableResponse(this);
        }
    }

    public final void handleCacheHit(Response response) {
        WaitingRequests waiting;
        synchronized (this.lock) {
            waiting = this.waitingRequests;
        }
        if (waiting != null) {
            Cache.Entry c = response.cacheEntry;
            if (c != null) {
                // The entry is fresh while its ttl, in epoch milliseconds, is still ahead of now.
                // For example, a ttl 1000 ms in the future releases the waiters, while an expired
                // or missing entry falls through to onNoUsableResponse.
                if (c.ttl >= System.currentTimeMillis()) {
                    String cacheKey = getCacheKey();
                    List<UpdateCheckRequest> remove;
                    synchronized (waiting) {
                        // Removing under the waiting list's monitor means only one caller takes
                        // the requests queued for this key.
                        remove = waiting.waiting.remove(cacheKey);
                    }
                    if (remove != null) {
                        if (VolleyLog.DEBUG) {
                            VolleyLog.d("Releasing %d waiting requests for cacheKey=%s.", remove.size(), cacheKey);
                        }
                        // Every waiting request is given the same response, posted with no
                        // follow-up runnable.
                        for (UpdateCheckRequest request : remove) {
                            ((ResponseDelivery) waiting.delivery).postResponse(request, response, null);
                        }
                    }
                    return;
                }
            }
            waiting.onNoUsableResponse(this);
        }
    }

    public final Response parseNetworkResponse(NetworkResponse response) {
        String json;
        try {
            // The charset comes from the response headers. An unsupported charset or malformed
            // JSON yields a ParseError response instead of an exception.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Dispatches queue events without taking this request out of the current set.
     */
    public final void finishQueue() {
        RequestQueue queue = this.requestQueue;
        if (queue != null) {
            queue.dispatchEvents();
        }
    }

    @Override
    public final String toString() {
        // For example, a host hash of 255 prints "[ ] <url> 0xff NORMAL <sequence>", with "null"
        // while no sequence is set.
        String hexString = Integer.toHexString(this.urlhash);
        StringBuilder sb = new StringBuilder();
        sb.append("[ ] ");
        sb.append(this.url);
        sb.append(" ");
        sb.append("0x".concat(hexString));
        sb.append(" ");
        sb.append("NORMAL");
        sb.append(" ");
        sb.append(this.sequence);
        return sb.toString();
    }
}
