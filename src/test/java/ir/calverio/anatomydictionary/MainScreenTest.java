/*
 * Robolectric tests of the main dictionary screen. Each test starts the screen through
 * Words.startMain with the word database set up. Two helpers drive the search view as a user
 * would: one types a query and reads the word column of the suggestion cursor, and the other
 * clicks a row of the suggestion list by position. The tests check the start-up setup, the order
 * of the suggestion list, cursor leaks, submitting a query, the item clicks, the menu and leaving
 * by back press.
 */
package ir.calverio.anatomydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.StrictMode;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AlertDialog;

import ir.calverio.anatomydictionary.activities.AboutActivity;
import ir.calverio.anatomydictionary.activities.DictionaryActivity;
import ir.calverio.anatomydictionary.activities.MeaningActivity;
import ir.calverio.anatomydictionary.activities.SettingsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static List<String> suggestions(DictionaryActivity activity, String text) {
        // With submit false, setQuery only refreshes the suggestion adapter's cursor. The rows are
        // then read from before the first one onward.
        activity.searchView.setQuery(text, false);
        Cursor cursor = activity.suggestionAdapter.getCursor();
        List<String> words = new ArrayList<>();
        while (cursor.moveToNext()) {
            words.add(cursor.getString(cursor.getColumnIndexOrThrow("word")));
        }
        return words;
    }

    static void clickSuggestion(DictionaryActivity activity, int position) {
        // The field is looked up by name in the platform's system resources, because it carries
        // the android search_src_text id.
        int id = Resources.getSystem().getIdentifier("search_src_text", "id", "android");
        AutoCompleteTextView text = activity.searchView.findViewById(id);
        // The listener is called directly with a null parent and view, so it must act on the
        // position alone.
        text.getOnItemClickListener().onItemClick(null, null, position, 0);
    }

    @Test
    public void firstStartSetsUpTheDatabaseAndALaterStartOpensIt() {
        // The expiry check stays in force: past the stored date the api_key flag is cleared.
        RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("api_key", true).commit();
        // On the first start the stored api_key flag, set to true above, is cleared once isExpired
        // is found true. The database file must also exist afterward.
        DictionaryActivity first = Words.startMain();
        assertNotNull(first.googleClient.client.getSignInIntent());
        assertTrue(DictionaryActivity.isExpired);
        assertFalse(first.prefs.preferences.getBoolean("api_key", true));
        assertTrue(DictionaryActivity.databaseHelper.checkDatabase());

        // A second start finds the file already present, so the static helper opens the database
        // instead of copying it, and its database field is set.
        Robolectric.buildActivity(DictionaryActivity.class).setup();
        assertNotNull(DictionaryActivity.databaseHelper.database);
    }

    @Test
    public void typingShowsExactHitsThenPrefixHitsThenTheOnlineRow() {
        DictionaryActivity activity = Words.startMain();
        // Prefix hits follow the query's word order. The exact match for the trimmed text is
        // listed once even though it also matches as a prefix, and case does not matter. Unmatched
        // text leaves only the final online row.
        assertEquals(Arrays.asList("femoral artery", "femur", "جستجوی آنلاین"), suggestions(activity, "fem"));
        assertEquals(Arrays.asList("femur", "جستجوی آنلاین"), suggestions(activity, " FEMUR "));
        assertEquals(Arrays.asList("جستجوی آنلاین"), suggestions(activity, "xyz"));
    }

    @Test
    public void typingLeavesNoLookupCursorOpen() {
        DictionaryActivity activity = Words.startMain();
        String database = activity.getDatabasePath("words.db").getPath();
        List<String> leaks = Collections.synchronizedList(new ArrayList<>());
        // The penalty listener runs inline and keeps only the leak reports that name this database
        // file.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, leak -> {
                    if (leak.getMessage().contains(database)) {
                        leaks.add(leak.getMessage());
                    }
                }).build());
        // Exact and prefix hits both: the list is rebuilt, so neither lookup is shown.
        suggestions(activity, " FEMUR ");
        // Leaked cursors are reported when they are finalized, so this runs up to five collection
        // and finalization rounds and stops at the first report.
        for (int i = 0; i < 5 && leaks.isEmpty(); i++) {
            System.gc();
            System.runFinalization();
        }
        assertEquals(Collections.emptyList(), leaks);
    }

    @Test
    public void submitOpensAKnownWordOrShowsTheNotFoundDialog() {
        DictionaryActivity activity = Words.startMain();
        // Submitting an unknown word shows a dialog. Its positive button gives focus back to the
        // search view, and the negative one clears both the focus and the query.
        activity.searchView.setQuery("xyz", true);
        AlertDialog dialog = Words.dialog();
        Words.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.searchView.hasFocus());
        Words.click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.searchView.hasFocus());
        assertEquals("", activity.searchView.getQuery().toString());

        // The spaces are trimmed before the lookup, and the word and enteredword extras both carry
        // the trimmed text.
        activity.searchView.setQuery(" heart ", true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeaningActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("heart", intent.getStringExtra("word"));
        assertEquals("heart", intent.getStringExtra("enteredword"));
    }

    @Test
    public void pickingASuggestionOpensItsMeaningAndTheOnlineRowOffersFiveSites() {
        DictionaryActivity activity = Words.startMain();
        suggestions(activity, "fem");
        // Position 1 of the prefix list is the second word. Its meaning opens while enteredword
        // keeps the typed prefix.
        clickSuggestion(activity, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("femur", intent.getStringExtra("word"));
        assertEquals("fem", intent.getStringExtra("enteredword"));

        suggestions(activity, "fem");
        // Position 2 is the online row. Words.clickItems clicks the five offered items and
        // collects each VIEW intent, each with the typed text placed in that site's address.
        clickSuggestion(activity, 2);
        assertEquals(Arrays.asList(
                "android.intent.action.VIEW https://www.google.com/search?q=%D8%AA%D8%B9%D8%B1%DB%8C%D9%81%20fem",
                "android.intent.action.VIEW https://www.dorlandsonline.com/dorland/audio?phoneticsterm=fem",
                "android.intent.action.VIEW https://forvo.com/search/fem",
                "android.intent.action.VIEW https://medical-dictionary.thefreedictionary.com/fem",
                "android.intent.action.VIEW http://vajeyar.apll.ir/"),
                Words.clickItems(shadowOf(activity), 5));
    }

    @Test
    public void searchFieldWebAddressAndMenu() {
        DictionaryActivity activity = Words.startMain();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.searchView.isIconified());
        // Clicking the iconified search view expands it.
        activity.searchView.performClick();
        assertFalse(activity.searchView.isIconified());

        assertEquals("site.example", activity.webAddressView.getText().toString());
        activity.webAddressView.performClick();
        // Clicking the web address view opens its text as an http address.
        assertEquals("http://site.example/", shadow.getNextStartedActivity().getDataString());

        shadow.clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.exit);
        // The exit menu item finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceLeaves() {
        DictionaryActivity activity = Words.startMain();
        // The first back press only shows a toast and keeps the activity open. A second press
        // right after it finishes the activity.
        activity.onBackPressed();
        assertEquals("برای خروج یکبار دیگر دکمه بازگشت را لمس کنید.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
