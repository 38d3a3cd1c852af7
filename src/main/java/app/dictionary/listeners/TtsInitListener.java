package app.dictionary.listeners;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import ir.calverio.anatomydictionary.activities.MeaningActivity;

import java.util.Locale;

/**
 * Mode 0 expects a PronounceClickListener as data, other modes a WordSearchClickListener whose
 * target is a PronounceClickListener; both speak MeaningActivity.word.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final Object data;
    public final int mode;

    public TtsInitListener(int mode , Object data) {
        this.mode = mode;
        this.data = data;
    }

    @Override
    public final void onInit(int i) {
        switch (this.mode) {
            case 0 : {
                PronounceClickListener pronounceClickListener = (PronounceClickListener) this.data;
                // 0 is TextToSpeech.SUCCESS; -1 and -2 are the missing-data and not-supported
                // results of setLanguage, which only log.
                if (i == 0) {
                    int language = pronounceClickListener.activity.textToSpeech.setLanguage(Locale.getDefault());
                    if (language != -1 && language != -2) {
                        MeaningActivity meaningActivity = pronounceClickListener.activity;
                        // Queue mode 0 flushes anything already queued.
                        meaningActivity.textToSpeech.speak(meaningActivity.word , 0 , null);
                    } else {
                        Log.e("error" , "This language is not supported");
                    }
                } else {
                    Log.e("error" , "Initialization failed");
                }
                return;
            }
            default : {
                WordSearchClickListener wordSearchClickListener = (WordSearchClickListener) this.data;
                if (i == 0) {
                    int language = ((PronounceClickListener) wordSearchClickListener.target).activity.textToSpeech.setLanguage(Locale.getDefault());
                    if (language != -1 && language != -2) {
                        MeaningActivity meaningActivity = ((PronounceClickListener) wordSearchClickListener.target).activity;
                        // Four-argument speak with no params bundle and no utterance id.
                        meaningActivity.textToSpeech.speak(meaningActivity.word , 0 , null , null) ;
                    } else {
                        Log.e("error" , "This language is not supported");
                    }
                } else {
                    Log.e("error" , "Initialization failed");
                }
                return;
            }
        }
    }
}
