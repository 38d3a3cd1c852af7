/*
 * Robolectric tests that drive the meaning screen through its real intents, toolbar, tabs, dialogs
 * and web views. The main screen is started before each test so that its database is ready. Each
 * test builds the screen with open, which runs the activity lifecycle and then idles the main
 * looper. The helpers page, menuButton and searchView reach into the built screen to read the HTML
 * a tab loaded or to find toolbar controls. Assertions check the shown text, started intents,
 * toasts, clipboard contents and the speech and media player shadows.
 */
package ir.calverio.anatomydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;

import app.dictionary.listeners.TabFragmentAdapter;

import definitionview.AltDefinitionFragment;
import definitionview.DefinitionFragment;
import definitionview.ImageInliner;
import definitionview.ProgressImageInliner;

import ir.calverio.anatomydictionary.activities.AboutActivity;
import ir.calverio.anatomydictionary.activities.DictionaryActivity;
import ir.calverio.anatomydictionary.activities.MeaningActivity;
import ir.calverio.anatomydictionary.activities.SettingsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeaningScreenTest {

    /**
     * Runs before every test, so every meaning screen a test opens does its lookups against a
     * database that is already set up.
     */
    @Before
    public void setUpWords() {
        Words.startMain();
    }

    /**
     * setup takes the activity through create, start and resume. Words.dialog is called only to
     * idle the main looper; the dialog it returns is discarded. This lets work posted during
     * start-up run before the caller asserts.
     */
    static MeaningActivity open(Intent intent) {
        MeaningActivity activity = Robolectric.buildActivity(MeaningActivity.class, intent).setup().get();
        Words.dialog();
        return activity;
    }

    /**
     * The entered word is the first three characters of the word, so "femur" gives "fem", which
     * the search box later shows. A word shorter than three characters makes substring throw.
     */
    static MeaningActivity open(String word) {
        return open(new Intent().putExtra("word", word).putExtra("enteredword", word.substring(0, 3)));
    }

    /**
     * Takes the fragment at that index of the pager adapter's list and waits, for at most the ten
     * seconds of Words.waitFor, until its web view has loaded data. Only the most recent load is
     * returned.
     */
    static String page(MeaningActivity activity, int position) {
        Fragment fragment = (Fragment) ((TabFragmentAdapter) activity.viewPager.getAdapter()).fragments.get(position);
        WebView webView = fragment.getView().findViewById(R.id.webView);
        Words.waitFor(() -> shadowOf(webView).getLastLoadData() != null);
        return shadowOf(webView).getLastLoadData().data;
    }

    /**
     * The item's action view is searched for a child with the same id as the item, and that child
     * is the view tests click.
     */
    static View menuButton(MeaningActivity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.mToolbar);
        return toolbar.getMenu().findItem(id).getActionView().findViewById(id);
    }

    /**
     * The search item's action view is the SearchView itself, so unlike menuButton no child lookup
     * is needed.
     */
    static SearchView searchView(MeaningActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.mToolbar);
        return (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
    }

    @Test
    public void aWordWithANoteShowsTwoTabsWithInlinedPicturesAndTheFontSize() {
        MeaningActivity activity = open("femur");
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // femur has a note, so there are two tabs. The note tab is at index 0 and the screen opens
        // on index 1, the meaning.
        assertEquals(2, tabs.getTabCount());
        assertEquals("یادداشت", tabs.getTabAt(0).getText().toString());
        assertEquals(1, activity.viewPager.getCurrentItem());
        String meaning = page(activity, 1);
        assertTrue(meaning.contains("<img src=\"data:image/png;base64,"));
        // 45px is the default font size, the same value the settings screen shows before its bar
        // is moved.
        assertTrue(meaning.contains("font-size: 45px"));
        assertTrue(page(activity, 0).contains("سر استخوان ران"));
        tabs.getTabAt(0).select();
        assertEquals(0, activity.viewPager.getCurrentItem());

        // heart has no note, its note column being null in ScreensTest, so it gets a single tab.
        assertEquals(1, ((TabLayout) open("heart").findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void picturesWithMoreAttributesAreInlinedEvenAfterTheScreenIsLeft() {
        // The controller is kept, instead of using open, so the screen can be destroyed before the
        // inliners run.
        ActivityController<MeaningActivity> controller = Robolectric.buildActivity(MeaningActivity.class,
                new Intent().putExtra("word", "femur").putExtra("enteredword", "fem")).setup();
        List<Fragment> fragments = ((TabFragmentAdapter) controller.get().viewPager.getAdapter()).fragments;
        // Two images: one with an extra width attribute, one with a space before the closing
        // bracket. Both must be inlined.
        String html = "<img src=\"femur.png\" width=\"90%\"> <img src=\"femur.png\" >";
        WebView meaningView = new WebView(controller.get());
        WebView noteView = new WebView(controller.get());
        Runnable meaning = new ImageInliner((DefinitionFragment) fragments.get(1), html, new StringBuilder(html), "45", meaningView);
        Runnable note = new ProgressImageInliner((AltDefinitionFragment) fragments.get(0), html, new StringBuilder(html), "45",
                noteView, new ProgressBar(controller.get()));
        // Destroying first checks that the inliners still finish and load their web views after
        // the screen is gone.
        controller.destroy();
        meaning.run();
        note.run();
        // Idling runs whatever the inliners posted to the main looper, after which each web view
        // holds its final page.
        shadowOf(Looper.getMainLooper()).idle();
        for (WebView view : new WebView[]{meaningView, noteView}) {
            String page = shadowOf(view).getLastLoadData().data;
            // Two inlined images split the page into three pieces: text before, between and after
            // them.
            assertEquals(3, page.split("<img src=\"data:image/png;base64,").length);
            // The width attribute survives after its src has been replaced.
            assertTrue(page.contains("\" width=\"90%\">"));
        }
    }

    @Test
    public void sharedAndSelectedTextOpenTheirWord() {
        // Surrounding spaces in the shared text are trimmed off to give the word.
        MeaningActivity shared = open(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "  heart "));
        assertEquals("heart", shared.word);
        assertTrue(shared.meaning.startsWith("قلب"));
        shadowOf(shared).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(shared).getNextStartedActivity();
        assertEquals(DictionaryActivity.class.getName(), up.getComponent().getClassName());
        // Up from a screen opened by another app starts the main screen in a new, cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, up.getFlags());

        MeaningActivity selected = open(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, " femur "));
        assertEquals("femur", selected.word);
        // A second selection reaching the running screen replaces its word, title and meaning in
        // place.
        selected.onNewIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "humerus"));
        assertEquals("humerus", selected.getSupportActionBar().getTitle().toString());
        assertEquals("استخوان بازو.", selected.meaning);
    }

    @Test
    public void tappingTheTitleCopiesTheWord() {
        MeaningActivity activity = open("femur");
        activity.findViewById(R.id.toolbarTitle).performClick();
        // Tapping the title first asks for confirmation; the copy and the toast happen only after
        // the positive button.
        Words.click(Words.dialog(), AlertDialog.BUTTON_POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("femur", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("کپی شد: femur", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakUsesTextToSpeechWithoutRecordings() {
        // Marks the default locale as available so the shadow speech engine accepts it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        MeaningActivity activity = open("heart");
        menuButton(activity, R.id.btnSpeak).performClick();
        // The shadow never initialises by itself, so the test calls the init listener with
        // SUCCESS, after which the word is spoken.
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("heart", shadowOf(activity.textToSpeech).getLastSpokenText());
    }

    @Test
    public void speakOffersTextToSpeechAndEachRecording() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        List<String> played = new ArrayList<>();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player's shadow in creation order, so players.get(0) and players.get(1)
        // are the first and second playback attempts.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every source gets a duration of 1000 ms and no preparation delay, and its name is logged
        // in played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        MeaningActivity activity = open("femur");
        menuButton(activity, R.id.btnSpeak).performClick();
        AlertDialog dialog = Words.dialog();
        // Speech is entry 0 and the two recordings follow it; entry 2 is femur_us.mp3.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        assertEquals("femur_us.mp3", dialog.getListView().getAdapter().getItem(2));
        dialog.getListView().performItemClick(null, 2, 2);
        // Only the chosen recording became a source, and a successful start shows no toast.
        assertEquals(1, played.size());
        assertTrue(ShadowToast.shownToastCount() == 0);
        // Advancing the clock by the one-second duration lets playback complete, and the player is
        // then released, reaching END.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        dialog.getListView().performItemClick(null, 0, 0);
        shadowOf(activity.textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("femur", shadowOf(activity.textToSpeech).getLastSpokenText());

        // With pronunciation set to a file that does not exist, choosing entry 1 shows the
        // not-found toast and the second player still ends up in END.
        activity.pronunciation = "missing.mp3";
        menuButton(activity, R.id.btnSpeak).performClick();
        Words.dialog().getListView().performItemClick(null, 1, 1);
        assertEquals("Audio file not found", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void searchOnlineOffersFiveSitesForTheWord() {
        MeaningActivity activity = open("heart");
        menuButton(activity, R.id.btnSearchOnline).performClick();
        // Clicks all five entries in turn; each starts a VIEW intent. Entry 2 appends the word to
        // its address, while entry 4 opens a fixed address.
        List<String> urls = Words.clickItems(shadowOf(activity), 5);
        assertEquals("android.intent.action.VIEW https://forvo.com/search/heart", urls.get(2));
        assertEquals("android.intent.action.VIEW http://vajeyar.apll.ir/", urls.get(4));
    }

    @Test
    public void toolbarSearchSuggestsOpensAndOffersRetryOrBack() {
        // As on a touch screen, a cleared focus goes nowhere.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MeaningActivity activity = open("femur");
        SearchView searchView = searchView(activity);
        EditText text = searchView.findViewById(R.id.search_src_text);
        searchView.setIconified(false);
        // Focus is delivered to the listener by hand. On focus the search item is hidden and the
        // box is filled with the entered word.
        text.getOnFocusChangeListener().onFocusChange(text, true);
        Toolbar toolbar = activity.findViewById(R.id.mToolbar);
        assertTrue(!toolbar.getMenu().findItem(R.id.action_search).isVisible());
        assertEquals("fem", text.getText().toString());

        // Changing the query without submitting it refreshes the suggestion cursor: "hum" matches
        // two rows, with the word in column 1.
        searchView.setQuery("hum", false);
        Cursor cursor = activity.suggestionAdapter.getCursor();
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("humerus", cursor.getString(1));

        ShadowActivity shadow = shadowOf(activity);
        // Submitting a known word starts a meaning screen for that word.
        searchView.setQuery("humerus", true);
        assertEquals("humerus", shadow.getNextStartedActivity().getStringExtra("word"));

        // An unknown word opens a dialog on which both buttons are tried. The positive button
        // gives focus back to the box for a retry, and the negative button clears the text.
        searchView.setQuery("xyz", true);
        AlertDialog dialog = Words.dialog();
        Words.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(searchView.hasFocus());
        Words.click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", text.getText().toString());
    }

    @Test
    public void menuSharesAndOpensSettingsAboutAndExit() {
        MeaningActivity activity = open("femur");
        ShadowActivity shadow = shadowOf(activity);
        shadow.clickMenuItem(R.id.share);
        // The share item only shows a toast whose text is "share".
        assertEquals("share", ShadowToast.getTextOfLatestToast());
        shadow.clickMenuItem(R.id.settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // When the screen was opened from inside the app, home finishes it instead of starting a
        // new task.
        shadow.clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
