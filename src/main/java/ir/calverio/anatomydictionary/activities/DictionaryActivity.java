/*
 * Runs the main search screen. onCreate reads expiry state from shared preferences and enqueues an
 * update check that carries version code 3. It then builds a Google sign-in client, opens the word
 * database or starts a task to set it up, and connects the search view to a suggestions adapter
 * and listeners. checkExpiry runs again in onResume, so an expiry date that passes while the
 * screen is paused is caught on return. The static helpers openUrl and showSearchOnlineDialog take
 * the activity as an argument instead of using this.
 */
package ir.calverio.anatomydictionary.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import callbacks.ErrorCallback;

import data.DatabaseHelper;
import data.DatabaseSetupTask;
import data.PreferencesHolder;
import data.SignInClientHolder;

import app.dictionary.listeners.DismissClickListener;
import app.dictionary.listeners.ResponseDelivery;
import app.dictionary.listeners.SearchClickListener;
import app.dictionary.listeners.SearchQueryListener;
import app.dictionary.listeners.SuggestionClickListener;
import app.dictionary.listeners.SuggestionsAdapter;
import app.dictionary.listeners.UpdateCheckRequest;
import app.dictionary.listeners.WordSearchClickListener;

import ir.calverio.anatomydictionary.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import netutil.QueueFactory;

import network.RequestDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryActivity extends AppCompatActivity {

    public SearchView searchView;
    public TextView webAddressView;
    /**
     * Time of the previous back press in milliseconds. It stays 0 until the first press, so a
     * first press never exits.
     */
    public long lastBackPressTime;
    public SuggestionsAdapter suggestionAdapter;
    public PreferencesHolder prefs;
    public SignInClientHolder googleClient; //Google client to communicate with Google
    public static boolean isExpired = false;
    public String expiryDate;
    public RequestDispatcher requestQueue;
    /**
     * Static, so the helper assigned in onCreate is reachable through the class without an
     * instance.
     */
    public static DatabaseHelper databaseHelper;


    @Override
    public final void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);
        Toolbar myChildToolbar = (Toolbar) findViewById(R.id.dictionary_toolbar);
        setSupportActionBar(myChildToolbar);

        prefs = new PreferencesHolder(this);
        boolean active = prefs.preferences.getBoolean("api_key", false);
        getSharedPreferences("Prefs", Context.MODE_PRIVATE)
                .getBoolean("sign", false);
        // Must come after prefs is assigned, because checkExpiry writes through prefs once the
        // expiry is reached.
        checkExpiry();

        requestQueue = QueueFactory.newQueue(this);
        JSONObject versionJSON= new JSONObject();
        //put the JSON objects into JSONObject
        try {
            // The version code is stored as a string. A JSONException is only printed, which would
            // leave the request body an empty object.
            versionJSON.put("versionCode", String.valueOf(3));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ResponseDelivery listener = new ResponseDelivery(11,this);
        ErrorCallback errorListener = new ErrorCallback(20);
        UpdateCheckRequest jsonObjectRequest = new UpdateCheckRequest(versionJSON.toString(),listener, errorListener );
        // enqueue the update check request
        RequestDispatcher requestQueue1 = requestQueue;
        // The request is enqueued by hand. It is added to currentRequests under that set's lock,
        // given the next sequence number and marked. It then goes to the network queue when
        // caching is off, or to the cache queue otherwise.
        jsonObjectRequest.requestQueue = requestQueue1;
        synchronized (requestQueue1.currentRequests) {
            requestQueue1.currentRequests.add(jsonObjectRequest);
        }
        // The sequence comes from an atomic counter, so requests added from different threads
        // still get distinct, increasing numbers.
        jsonObjectRequest.sequence = requestQueue1.sequenceGenerator.incrementAndGet();
        jsonObjectRequest.addMarker("add-to-queue");
        requestQueue1.onRequestAdded();
        if (!jsonObjectRequest.shouldCache) {
            requestQueue1.networkQueue.add(jsonObjectRequest);
        }
        else{
            requestQueue1.cacheQueue.add(jsonObjectRequest);
        }

        SignInClientHolder c = new SignInClientHolder();
        // The sign-in options ask for an ID token for the server client id held in resources, plus
        // the email address.
        c.client = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id)).requestEmail().build());
        QueueFactory.newQueue(this);
        new PreferencesHolder(this);
        this.googleClient = c;
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnClickListener(new SearchClickListener(this,0));


        webAddressView = (TextView) findViewById(R.id.webAddress);
        SpannableString content = new SpannableString("site.example");
        // The span runs from index 0 to 12, which is the whole 12-character text, so the entire
        // address is underlined.
        content.setSpan(new UnderlineSpan(), 0, 12, 0);
        webAddressView.setText(content);
        webAddressView.setOnClickListener(new SearchClickListener(this,1));

        DatabaseHelper helper = new DatabaseHelper(this);
        databaseHelper = helper;
        // An existing database is opened right away. Otherwise a background task receives this
        // activity and runs the setup.
        if (helper.checkDatabase()) {
            databaseHelper.openDatabase();
        } else {
            DatabaseSetupTask setupTask = new DatabaseSetupTask();
            setupTask.activity = this;
            setupTask.execute(new Void[0]);
        }

        // the following are used to make data available to search view
        String[] columns = new String[]{"word"};
        // the XML data set's list item TextView, we only show the word in the list
        int[] to = new int[]{R.id.suggestion_text};
        // create the adapter
        suggestionAdapter = new SuggestionsAdapter(this, R.layout.suggestion_row, null, columns, to, 0);
        searchView.setSuggestionsAdapter(suggestionAdapter);

        // when a suggestion is clicked
        searchView.setOnSuggestionListener(new SuggestionClickListener(this));

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, unknown items included, so each click counts as handled. Exit
        // finishes every activity in this task's affinity.
        switch (item.getItemId()) {
            case R.id.about:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                return true;
            case R.id.settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;
            case R.id.exit:
                finishAffinity();
                return true;

            default:
                return true;
        }
    }

    /**
     * Sets isExpired from the stored expire flag, then also sets it to true when today is after
     * the stored expiry date. Both dates go through the same yyyy-MM-dd formatter in GMT, so only
     * the day counts: on the expiry day itself compareTo returns 0 and the app is not yet expired.
     * A parse failure is printed and leaves the flag as read. When expired, the api_key preference
     * is written false; this method never sets it back to true.
     */
    public final void checkExpiry() {
        isExpired = getSharedPreferences("Prefs", Context.MODE_PRIVATE)
                .getBoolean("expire", false);
        expiryDate = getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("2026-01-01","2026-01-01");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Formatting today and parsing it back drops the time of day, so both dates compare as
        // midnight GMT.
        String currentDate = dateFormat.format(new Date());

        Date expirationDate = null;
        try {
            expirationDate = dateFormat.parse(expiryDate);
            Date today = dateFormat.parse(currentDate);
            if (today.compareTo(expirationDate) > 0) {
                isExpired = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (isExpired){
            SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.c;
            editor.putBoolean("api_key", false);
            editor.apply();
            editor.commit();
        }
    }

    @Override
    public final void onBackPressed() {
        // A second press within 2000 ms of the previous one exits. Presses at 10000 and 11500
        // exit, while presses at 10000 and 12500 only show the toast again.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "\u0628\u0631\u0627\u06cc \u062e\u0631\u0648\u062c \u06cc\u06a9\u0628\u0627\u0631 \u062f\u06cc\u06af\u0631 \u062f\u06a9\u0645\u0647 \u0628\u0627\u0632\u06af\u0634\u062a \u0631\u0627 \u0644\u0645\u0633 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
        }
        // Updated on every press, including the one that exits, so each press restarts the
        // two-second window.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean apiKey = prefs.preferences.getBoolean("api_key", false);
        // Fills expiryDate only when it is missing; checkExpiry below reads it from preferences
        // again anyway.
        if (expiryDate == null){
            expiryDate = getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("2026-01-01","2026-01-01");
        }
        checkExpiry();

    }
    /**
     * Lets the system pick an app for the URL through ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app can handle it.
     */
    static public void openUrl(DictionaryActivity c, String url) {
        Uri uri = Uri.parse(url);
        c.startActivity(new Intent (Intent.ACTION_VIEW, uri));
    }

    /**
     * Lists five online search targets for the query, and the chosen item's index goes to
     * WordSearchClickListener. Here that listener's third argument is 0 and DismissClickListener
     * gets 0, whereas the meaning screen's version passes 2 and 1.
     */
    static public void showSearchOnlineDialog(DictionaryActivity c, String query) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(c);
        dialogBuilder.setTitle("\u062c\u0633\u062a\u062c\u0648\u06cc \u0622\u0646\u0644\u0627\u06cc\u0646 \u062f\u0631:");
        CharSequence[] items = {"\u06af\u0648\u06af\u0644",
                " \u062f\u06cc\u06a9\u0634\u0646\u0631\u06cc \u062f\u0648\u0631\u0644\u0646\u062f (\u062a\u0644\u0641\u0638)",
                " \u0633\u0627\u06cc\u062a Forvo (\u062a\u0644\u0641\u0638)",
                "\u0633\u0627\u06cc\u062a The Free Dictionary",
                "\u0633\u0627\u0645\u0627\u0646\u0647 \u0648\u0627\u0698\u0647 \u06cc\u0627\u0631"};
        WordSearchClickListener searchOnlineClickListener = new WordSearchClickListener(c,query,0);
        dialogBuilder.setItems(items, searchOnlineClickListener);

        dialogBuilder.setNegativeButton("\u0628\u0627\u0632\u06af\u0634\u062a", new DismissClickListener(0) );
        dialogBuilder.create().show();
    }


}
