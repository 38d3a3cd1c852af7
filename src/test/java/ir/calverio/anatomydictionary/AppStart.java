/*
 * Starts an HTTPS update server, then the main screen through UpdateCheckTest's helper. It prints
 * the visible text of the screen and, if one is showing, of the latest dialog. The server stops in
 * finally, so the port is freed even when starting the screen fails.
 */
package ir.calverio.anatomydictionary;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import updateserver.UpdateServer;

/**
 * The start command (see README), not part of the test run: starts the stand-in update server and
 * the launcher screen under Robolectric, then prints what the screen and any dialog show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Walks the view tree depth first. A view that is not visible hides its whole subtree, and a
     * text view with empty text prints nothing.
     */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof SearchView) {
            System.out.println(indent + "[search] " + ((SearchView) view).getQueryHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // A SearchView prints only its hint. Its children are skipped so its inner text field is
        // not printed again.
        if (view instanceof ViewGroup && !(view instanceof SearchView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    @Test
    public void start() throws Exception {
        // The latest version is 3 unless the update.latest property sets it. The keystore path
        // comes from update.keystore, and the server listens on port 443.
        HttpsServer server = UpdateServer.start(Integer.getInteger("update.latest", 3), 443,
                System.getProperty("update.keystore"));
        try {
            View screen = UpdateCheckTest.startAndWaitForTheCheck().getWindow().getDecorView();
            System.out.println("=== main screen ===");
            print(screen, "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("=== dialog ===");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        } finally {
            server.stop(0);
        }
    }
}
