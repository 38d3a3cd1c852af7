/*
 * Shared helpers for the Robolectric tests. They start the main screen and wait for its database,
 * poll a condition while running the main looper, fetch the latest dialog, and click its buttons
 * or list items. Apart from a waitFor whose condition already holds, each helper idles the main
 * looper so posted work runs before the caller asserts.
 */
package ir.calverio.anatomydictionary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import ir.calverio.anatomydictionary.activities.DictionaryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the main screen with its database set up, waiting, dialogs and started intents. */
public final class Words {
    public static DictionaryActivity startMain() {
        DictionaryActivity activity = Robolectric.buildActivity(DictionaryActivity.class).setup().get();
        // The static helper's database is set some time after setup returns, so the helper polls
        // for it.
        waitFor(() -> DictionaryActivity.databaseHelper.database != null);
        return activity;
    }

    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, and with 20 ms sleeps that is about 500
        // checks at most.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling after each sleep delivers whatever was posted to the main looper in the
            // meantime, which the condition may depend on.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the last dialog shown, or null if none was shown. The cast throws if that dialog
        // is not an AppCompat AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks each item of the latest dialog and returns the urls the clicks open. */
    public static List<String> clickItems(ShadowActivity activity, int count) {
        AlertDialog dialog = dialog();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Position and id are both i, and no row view is passed.
            dialog.getListView().performItemClick(null, i, i);
            // Each click must start an activity; otherwise this returns null and the next line
            // throws.
            Intent intent = activity.getNextStartedActivity();
            urls.add(intent.getAction() + " " + intent.getDataString());
        }
        return urls;
    }
}
