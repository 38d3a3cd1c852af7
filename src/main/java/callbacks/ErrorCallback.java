package callbacks;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener of the update check. Every mode logs the error; a failed check changes nothing
 * else.
 */
public final class ErrorCallback implements Response.ErrorListener {
    public final int mode;

    public ErrorCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Log.e("UpdateCheck", "update check failed", error);
    }
}
