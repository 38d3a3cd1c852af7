package app.dictionary.listeners;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;

import ir.calverio.anatomydictionary.activities.DictionaryActivity;

import org.json.JSONObject;

/**
 * One class for several owners, chosen by mode. Mode 11 is the update check's response listener
 * and delivery, with the DictionaryActivity in target; other modes only hold target, as
 * FontLoadCallback keeps its CollapsingTextHelper there.
 */
public final class ResponseDelivery implements Response.Listener {
    public final int mode;
    public final Object target;

    public ResponseDelivery(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Delivers a parsed response on the main thread: the result to the request's listener or the
     * error to its error listener, then finishes the request and runs runnable, if any.
     */
    public final void postResponse(final UpdateCheckRequest request, final Response response, final Runnable runnable) {
        request.addMarker("post-response");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery");
                    return;
                }
                if (response.isSuccess()) {
                    request.delivery.onResponse(response.result);
                } else {
                    request.errorListener.onErrorResponse(response.error);
                }
                if (response.intermediate) {
                    request.addMarker("intermediate-response");
                } else {
                    request.finish("done");
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Mode 11: the update server answers {"update": true} when a newer version exists, and a dialog
     * then offers the download page (action 0) or exit (action 1).
     */
    @Override
    public final void onResponse(Object response) {
        switch (this.mode) {
            case 11:
            {
                if (((JSONObject) response).optBoolean("update")) {
                    new AlertDialog.Builder((DictionaryActivity) this.target)
                            .setTitle("\u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f")
                            .setMessage("\u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f \u062f\u06cc\u06a9\u0634\u0646\u0631\u06cc \u0645\u0646\u062a\u0634\u0631 \u0634\u062f\u0647 \u0627\u0633\u062a.")
                            .setPositiveButton("\u062f\u0627\u0646\u0644\u0648\u062f", new DialogActionListener(this, 0))
                            .setNegativeButton("\u062e\u0631\u0648\u062c", new DialogActionListener(this, 1))
                            .show();
                }
                break;
            }
            default:
                break;
        }
    }
}
