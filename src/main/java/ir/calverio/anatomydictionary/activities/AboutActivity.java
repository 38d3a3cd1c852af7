/*
 * Shows the about screen. It sets the version label and attaches a click listener to each of three
 * address views, using one listener class told apart by an index of 0, 1 or 2.
 */
package ir.calverio.anatomydictionary.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dictionary.listeners.AboutClickListener;

import ir.calverio.anatomydictionary.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        TextView textView = (TextView) findViewById(R.id.versionName);
        // The label is a fixed prefix followed by a literal version string; the version is not
        // read from the package.
        textView.setText("\u0646\u0633\u062e\u0647 " + "0.2.0");
        //setting action for clicking on web address
        TextView webAddressView = (TextView) findViewById(R.id.webAddress);
        // The second argument picks which address this listener acts on, and each view gets its
        // own index.
        webAddressView.setOnClickListener(new AboutClickListener(this,0));

        TextView telegramView = (TextView) findViewById(R.id.telegramAddress1);
        telegramView.setOnClickListener(new AboutClickListener(this,1));

        telegramView = (TextView) findViewById(R.id.telegramAddress2);
        telegramView.setOnClickListener(new AboutClickListener(this,2));

    }



}
