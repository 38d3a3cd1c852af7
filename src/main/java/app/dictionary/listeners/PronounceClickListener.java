/*
 * Handles a click on a MeaningActivity button in one of two modes. In mode 0, with no
 * pronunciation string it creates a TextToSpeech engine whose TtsInitListener speaks the word.
 * Otherwise it shows a dialog listing "TTS" followed by each non-blank "~"-separated entry, with
 * WordSearchClickListener in mode 1 handling the choice. Any other mode opens the online search
 * dialog.
 */
package app.dictionary.listeners;

import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ir.calverio.anatomydictionary.activities.MeaningActivity;

import java.util.ArrayList;

public final class PronounceClickListener implements View.OnClickListener {
    public final MeaningActivity activity;
    public final int mode;

    public PronounceClickListener(MeaningActivity meaning , int i) {
        this.mode = i;
        this.activity = meaning;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0 : {
                MeaningActivity meaningActivity = this.activity;
                String pronunciations = meaningActivity.pronunciation;
                // A null string means speech right away; nothing is spoken until the engine
                // reports its init result to TtsInitListener.onInit.
                if (pronunciations == null) {
                    meaningActivity.textToSpeech = new TextToSpeech(meaningActivity , new TtsInitListener(0 , this));
                } else {
                    // For example, "x~ ~y" gives items TTS, x, y. Blank parts are dropped and the
                    // rest trimmed, so index 0 is always the speech entry and each later index
                    // matches the file name at that position in the array passed to the dialog
                    // listener.
                    String[] split = pronunciations.split("~");
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("TTS");
                    for (String part : split) {
                        if (!part.trim().isEmpty()) {
                            arrayList.add(part.trim());
                        }
                    }
                    String[] items = (String[]) arrayList.toArray(new String[0]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(meaningActivity);
                    builder.setTitle("Choose Pronunciation");
                    WordSearchClickListener wordSearchClickListener = new WordSearchClickListener(this , items , 1);
                    builder.setItems(items, wordSearchClickListener);
                    builder.create().show();
                }
                return;
            }
            default : {
                // Other modes open the online search dialog for the activity's word.
                MeaningActivity meaningActivity = this.activity;
                MeaningActivity.showSearchOnlineDialog(meaningActivity , meaningActivity.word);
                return;
            }
        }
    }
}
