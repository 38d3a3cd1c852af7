/*
 * Robolectric tests of the update check the main screen makes when it starts, run against a local
 * HTTPS update server. The server's keystore path comes from the update.keystore system property,
 * and the first argument to UpdateServer.start is the version it reports: 4 brings up the update
 * dialog and 3 does not. When no server is started, the request fails into the error listener.
 * Each test waits until the request queue is empty before asserting, and the After method stops
 * any started server.
 */
package ir.calverio.anatomydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpsServer;

import ir.calverio.anatomydictionary.activities.DictionaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Stays null in tests that start no server, which is why stopServer checks it.
     */
    HttpsServer server;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once so that the next test can bind port 443 again.
            server.stop(0);
        }
    }

    static DictionaryActivity startAndWaitForTheCheck() {
        DictionaryActivity activity = Words.startMain();
        // The check gives no callback, so the helper polls until the queue holds no request in
        // flight.
        Words.waitFor(() -> activity.requestQueue.currentRequests.isEmpty());
        return activity;
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        server = UpdateServer.start(4, 443, System.getProperty("update.keystore"));
        DictionaryActivity activity = startAndWaitForTheCheck();
        AlertDialog dialog = Words.dialog();
        // The positive button opens the download page; the negative button on the same dialog
        // finishes the main screen.
        Words.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://site.example/%d8%af%db%8c%da%a9%d8%b4%d9%86%d8%b1%db%8c-%d8%a2%d9%86%d8%a7%d8%aa%d9%88%d9%85%db%8c/",
                shadowOf(activity).getNextStartedActivity().getDataString());
        Words.click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCurrentVersionShowsNoDialog() throws Exception {
        server = UpdateServer.start(3, 443, System.getProperty("update.keystore"));
        DictionaryActivity activity = startAndWaitForTheCheck();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("UpdateCheck").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aStoppedServerReachesTheErrorListenerAndTheScreenWorksOn() {
        DictionaryActivity activity = startAndWaitForTheCheck();
        assertEquals("update check failed", ShadowLog.getLogsForTag("UpdateCheck").get(0).msg);
        assertNull(ShadowDialog.getLatestDialog());
        // The main screen still suggests three entries for "fem" after the failed check.
        assertEquals(3, MainScreenTest.suggestions(activity, "fem").size());
    }
}
