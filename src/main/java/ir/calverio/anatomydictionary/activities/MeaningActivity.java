/*
 * Shows one word's entry. onCreate takes the word from the extras, then from a sharedText extra, a
 * SEND text/plain intent or a PROCESS_TEXT intent, with each later source overriding the earlier
 * ones. It then looks the word up and fills meaning, note and pronunciation from the first
 * matching row. The result drives a ViewPager whose tabs depend on whether a note exists.
 * onNewIntent reruns handleIntent so a reused instance picks up new selected text. onDestroy
 * closes the cursor and the database that onCreate opened.
 */
package ir.calverio.anatomydictionary.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import data.DatabaseHelper;
import data.PreferencesHolder;

import app.dictionary.listeners.DismissClickListener;
import app.dictionary.listeners.PronounceClickListener;
import app.dictionary.listeners.SearchFocusListener;
import app.dictionary.listeners.SearchViewListener;
import app.dictionary.listeners.SuggestionCursorAdapter;
import app.dictionary.listeners.TabFragmentAdapter;
import app.dictionary.listeners.TabSelectedListener;
import app.dictionary.listeners.TitleClickListener;
import app.dictionary.listeners.WordSearchClickListener;

import definitionview.AltDefinitionFragment;
import definitionview.DefinitionFragment;

import ir.calverio.anatomydictionary.R;

import java.util.ArrayList;
import java.util.Objects;

import net.sqlcipher.Cursor;

public class MeaningActivity extends AppCompatActivity {

    public ViewPager viewPager;
    /**
     * Holds the lookup result for the life of the activity and is closed in onDestroy.
     */
    public Cursor cursor = null;
    public SuggestionCursorAdapter suggestionAdapter;
    /**
     * Static, so each new instance overwrites the one value shared by all instances.
     */
    public static String storedValue;
    public String word;
    public String meaning;
    public String note;
    public String pronunciation;
    public String enteredWord;
    public DatabaseHelper dbHelper;
    /**
     * Set only by a SEND text/plain intent, and it changes what the Up button does.
     */
    public boolean fromShare = false;

    // for pronunciation
    public TextToSpeech textToSpeech;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meaning);
        // Runs before the extras are read, so for a PROCESS_TEXT intent the word and fields set
        // here are replaced by the trimmed text and the lookup further down.
        handleIntent(getIntent());
        boolean apiWork = new PreferencesHolder(this).preferences.getBoolean("api_key", false);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, and this line then throws a
        // NullPointerException.
        word = extras.getString("word");
        enteredWord = extras.getString("enteredword");

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        String sharedText = intent.getStringExtra("sharedText");
        if (sharedText != null){
            word = sharedText.trim();
        }

        // Only plain-text shares count. For any other type, word keeps its earlier value and
        // fromShare stays false.
        if ("android.intent.action.SEND".equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText2 = intent.getStringExtra("android.intent.extra.TEXT");
                fromShare = true;
                if (sharedText2 != null) {
                    word = sharedText2.trim();
                }
            }
        }

        if ("android.intent.action.PROCESS_TEXT".equals(action)){
            String sharedText3 = intent.getStringExtra("android.intent.extra.PROCESS_TEXT");
            if (sharedText3 != null) {
                word = sharedText3.trim();
            }
        }

        storedValue = getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("45", "45");
        dbHelper = new DatabaseHelper(this);
        dbHelper.openDatabase();
        try {
            // A lookup failure is printed and leaves cursor null, which falls through to the
            // not-found message below.
            cursor = dbHelper.findWord(word);
        } catch(Exception e){
            e.printStackTrace();
            System.out.println("Exception occurred");
        }
        // Only the first matching row is used. When nothing matches, note stays null, so no note
        // tab is added.
        if (cursor != null && cursor.moveToFirst()) {
            meaning = cursor.getString(cursor.getColumnIndexOrThrow("meaning"));
            note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
            pronunciation = cursor.getString(cursor.getColumnIndexOrThrow("pronunciation"));
        } else {
            meaning = "\u06cc\u0627\u0641\u062a \u0646\u0634\u062f. \u0627\u0645\u0644\u0627\u06cc \u06a9\u0644\u0645\u0647 \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f.";
        }
        //main toolbar which is changed
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        Objects.requireNonNull(actionbar).setDisplayHomeAsUpEnabled(true);

        //textview which is used to show the searched word
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        textView.setText(word);
        textView.setOnClickListener(new TitleClickListener(3,this));

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);

        viewPager = (ViewPager) findViewById(R.id.tab_viewpager);
        if (viewPager != null) {
            TabFragmentAdapter viewPagerAdapter = new TabFragmentAdapter(getSupportFragmentManager());
            //check if there is a note or not
            if (note != null) {
                viewPagerAdapter.fragments.add(new AltDefinitionFragment());
                viewPagerAdapter.titles.add("\u06cc\u0627\u062f\u062f\u0627\u0634\u062a");
            }
            viewPagerAdapter.fragments.add(new DefinitionFragment());
            viewPagerAdapter.titles.add("\u0645\u0639\u0646\u06cc");
            viewPager.setAdapter(viewPagerAdapter);
        }
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Index 1 is the definition page when a note exists. With only one page, ViewPager clamps
        // the index to the last page, 0, so the definition still shows.
        viewPager.setCurrentItem(1);
        // register the tab listener only once
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this,0);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // launched the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Acts only on PROCESS_TEXT and looks up the untrimmed selected text. word changes even when
     * no row matches. On a match it updates meaning, note and pronunciation and sets the action
     * bar title. The cursor is closed here because only its values are kept. A missing helper is
     * created but not opened here.
     */
    public final void handleIntent(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        if ("android.intent.action.PROCESS_TEXT".equals(action)){
            String sharedText3 = intent.getStringExtra("android.intent.extra.PROCESS_TEXT");
            if (sharedText3 != null) {

                word = sharedText3;
                if (dbHelper == null){
                    dbHelper = new DatabaseHelper(this);
                }
                android.database.Cursor result = dbHelper.findWord(sharedText3);
                if (result != null && result.moveToFirst()) {

                    meaning = result.getString(result.getColumnIndexOrThrow("meaning"));
                    note = result.getString(result.getColumnIndexOrThrow("note"));
                    pronunciation = result.getString(result.getColumnIndexOrThrow("pronunciation"));
                    getSupportActionBar().setTitle(word);
                }
                if (result != null) {
                    result.close();
                }
            }

        }
    }

    @Override
    public final void onDestroy() {
        // Releases the word's row and the database that onCreate opened.
        if (cursor != null) {
            cursor.close();
        }
        dbHelper.database.close();
        super.onDestroy();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_search_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        //pronounce the searched word
        MenuItem mSpeakItem = menu.findItem(R.id.btnSpeak);
        View mSpeakView = mSpeakItem.getActionView();
        // The button is looked up inside the item's action view by the same id as the menu item.
        ImageButton mSpeakButton = mSpeakView.findViewById(R.id.btnSpeak);
        // Both action buttons use PronounceClickListener: the speak button gets index 0 and the
        // search-online button gets 1.
        mSpeakButton.setOnClickListener(new PronounceClickListener(this,0));

        //search the word online
        MenuItem mSearchOnlineItem = menu.findItem(R.id.btnSearchOnline);
        View mSearchOnlineView = mSearchOnlineItem.getActionView();
        ImageButton mSearchOnlineButton = mSearchOnlineView.findViewById(R.id.btnSearchOnline);
        mSearchOnlineButton.setOnClickListener(new PronounceClickListener(this,1));


        int txtWhite = getResources().getColor(R.color.white);
        int txtGray = getResources().getColor(R.color.light_gray);
        // search_src_text is the appcompat SearchView's own text field, so the color and hint set
        // here apply to the typed text directly.
        EditText searchInput = searchView.findViewById(R.id.search_src_text);
        searchInput.setTextColor(txtWhite);
        searchInput.setHint("\u062c\u0633\u062a\u062c\u0648");
        searchInput.setHintTextColor(txtGray);

        this.suggestionAdapter = new SuggestionCursorAdapter();
        searchView.setSuggestionsAdapter(this.suggestionAdapter);
        // The focus listener receives the menu and the text field along with the activity.
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this,menu,searchInput));
        // Two separate SearchViewListener instances handle suggestion clicks and query text, each
        // holding this activity and the search view.
        searchView.setOnSuggestionListener(new SearchViewListener(this,searchView));
        searchView.setOnQueryTextListener(new SearchViewListener(this,searchView));

        return true;
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, unknown items included. Share only shows a toast.
        switch (item.getItemId()) {
            case R.id.share:
                Toast.makeText(MeaningActivity.this, "share", Toast.LENGTH_SHORT).show();
                return true;
            case android.R.id.home:

                // After a shared launch, Up starts the main screen in a new task and clears the
                // current one. For other launches it behaves like back.
                if (fromShare){
                    Intent intent = new Intent(this, DictionaryActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }

                return true;
            case R.id.exit:
                finishAffinity();
                return true;
            case R.id.settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;
            case R.id.about:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                return true;
            //we have to return true, as we handled the item click here itself
            default:
                return true;
        }
    }

    /**
     * Hands the URL to the system through ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    static public void openUrl(MeaningActivity c, String url) {
        Uri uri = Uri.parse(url);
        c.startActivity(new Intent (Intent.ACTION_VIEW, uri));
    }


    static public void showSearchOnlineDialog(MeaningActivity c, String query) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c);
        dialogBuilder.setTitle("\u062c\u0633\u062a\u062c\u0648\u06cc \u0622\u0646\u0644\u0627\u06cc\u0646 \u062f\u0631:");
        CharSequence[] items = {"\u06af\u0648\u06af\u0644",
                " \u062f\u06cc\u06a9\u0634\u0646\u0631\u06cc \u062f\u0648\u0631\u0644\u0646\u062f (\u062a\u0644\u0641\u0638)",
                " \u0633\u0627\u06cc\u062a Forvo (\u062a\u0644\u0641\u0638)",
                "\u0633\u0627\u06cc\u062a The Free Dictionary",
                "\u0633\u0627\u0645\u0627\u0646\u0647 \u0648\u0627\u0698\u0647 \u06cc\u0627\u0631"};
        // Same five targets as the main screen's dialog, but with 2 here and 1 for
        // DismissClickListener, where the main screen passes 0 and 0.
        WordSearchClickListener searchOnlineClickListener = new WordSearchClickListener(c,query,2);
        dialogBuilder.setItems(items, searchOnlineClickListener);

        dialogBuilder.setNegativeButton("\u0628\u0627\u0632\u06af\u0634\u062a", new DismissClickListener(1) );
        dialogBuilder.create().show();
    }

}
