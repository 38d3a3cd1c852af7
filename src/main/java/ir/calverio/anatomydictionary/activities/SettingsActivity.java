package ir.calverio.anatomydictionary.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dictionary.listeners.FontSizeSeekListener;

import ir.calverio.anatomydictionary.R;

/**
 * Font size of the meaning pages: a bar from 0 to 100 px, stored under key "45" in "Prefs".
 */
public class SettingsActivity extends AppCompatActivity {
    public String fontSize;
    public TextView fontSizeLabel;
    public TextView fontSample;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        fontSize = getSharedPreferences("Prefs", Context.MODE_PRIVATE).getString("45", "45");
        fontSizeLabel = (TextView) findViewById(R.id.fontSizeLabel);
        fontSizeLabel.setText("\u0633\u0627\u06cc\u0632 \u0641\u0648\u0646\u062a: " + fontSize);
        fontSample = (TextView) findViewById(R.id.fontSample);
        SeekBar seekBar = (SeekBar) findViewById(R.id.fontSizeBar);
        // Set before the listener, so opening the screen saves nothing.
        seekBar.setProgress(Integer.parseInt(fontSize));
        seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
        applyFontSize();
    }

    /** Shows the sample text at the size the meaning pages use (pixels). */
    public final void applyFontSize() {
        fontSample.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(fontSize));
    }
}
