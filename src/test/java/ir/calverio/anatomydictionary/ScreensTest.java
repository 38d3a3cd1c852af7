/*
 * Robolectric tests for the settings and about screens and for the dictionary database helper. The
 * font-size test carries a value from the settings bar through shared preferences into the page
 * the meaning screen renders, using MeaningScreenTest's open and page helpers. The database tests
 * either start the main screen to get a ready helper or build a helper that was never opened.
 */
package ir.calverio.anatomydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.widget.SeekBar;
import android.widget.TextView;

import data.DatabaseHelper;

import ir.calverio.anatomydictionary.activities.AboutActivity;
import ir.calverio.anatomydictionary.activities.DictionaryActivity;
import ir.calverio.anatomydictionary.activities.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void settingsBarSavesTheSizeThatTheMeaningScreenUses() {
        DictionaryActivity main = Words.startMain();
        // Settings is started from the main screen's menu, then built from the intent that click
        // recorded.
        shadowOf(main).clickMenuItem(R.id.settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("سایز فونت: 45", settings.fontSizeLabel.getText().toString());
        ((SeekBar) settings.findViewById(R.id.fontSizeBar)).setProgress(30);
        assertEquals("سایز فونت: 30", settings.fontSizeLabel.getText().toString());
        // The size is stored as a string under the key "45" in the "Prefs" file.
        assertEquals("30", settings.getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("45", null));
        // The sample's text size takes the stored value unchanged, so 30 gives 30f.
        assertEquals(30f, settings.fontSample.getTextSize(), 0);
        // heart has a single tab, so page 0 is its meaning, now rendered at 30px.
        assertTrue(MeaningScreenTest.page(MeaningScreenTest.open("heart"), 0).contains("font-size: 30px"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsThreeLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(about);
        assertEquals("نسخه 0.2.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        about.findViewById(R.id.webAddress).performClick();
        assertEquals("https://myket.ir/app/com.example.anatomydictionary", shadow.getNextStartedActivity().getDataString());
        about.findViewById(R.id.telegramAddress1).performClick();
        assertEquals("http://telegram.me/example_chat/", shadow.getNextStartedActivity().getDataString());
        about.findViewById(R.id.telegramAddress2).performClick();
        assertEquals("http://telegram.me/example_support/", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void theSetUpDatabaseFindsWordsByWordOrEquivalent() {
        Words.startMain();
        Cursor byEquivalent = DictionaryActivity.databaseHelper.findWord("قلب");
        assertTrue(byEquivalent.moveToFirst());
        assertEquals("heart", byEquivalent.getString(byEquivalent.getColumnIndexOrThrow("word")));
        assertTrue(byEquivalent.isNull(byEquivalent.getColumnIndexOrThrow("note")));
        // findWord matches only a whole word or equivalent, so "fem" finds nothing.
        // findSuggestions still finds two rows for the upper-case prefix "FEM", though the stored
        // word is lower case.
        assertEquals(0, DictionaryActivity.databaseHelper.findWord("fem").getCount());
        assertEquals(2, DictionaryActivity.databaseHelper.findSuggestions("FEM").getCount());
    }

    @Test
    public void aHelperThatWasNeverOpenedLogsAndFindsNothing() {
        // Without the main screen's set-up the helper has no database, so findWord returns null
        // and logs one message under its tag.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        assertNull(helper.findWord("heart"));
        assertEquals("myDataBase object is null", ShadowLog.getLogsForTag("DatabaseHelper").get(0).msg);
    }
}
