/*
 * Speaks the current word once a TextToSpeech engine finishes starting. onInit takes the init
 * status and sets the engine's language to the device's default locale. It speaks the activity's
 * word with QUEUE_FLUSH only if that language has data and is supported, and logs every other
 * outcome. The two modes reach the same kind of MeaningActivity through different holders.
 */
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
    /**
     * Kept as Object because its type depends on mode; onInit casts it to match.
     */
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
                // A language with missing data or no support only logs.
                if (i == TextToSpeech.SUCCESS) {
                    // The engine is read back from the activity field that the creating code
                    // assigns, not passed in, so that field must hold the engine this listener was
                    // built for.
                    int language = pronounceClickListener.activity.textToSpeech.setLanguage(Locale.getDefault());
                    if (language != TextToSpeech.LANG_MISSING_DATA && language != TextToSpeech.LANG_NOT_SUPPORTED) {
                        MeaningActivity meaningActivity = pronounceClickListener.activity;
                        // Mode 0 uses the three-argument speak overload, and the other mode uses
                        // the one that also takes an utterance id, passed as null.
                        meaningActivity.textToSpeech.speak(meaningActivity.word , TextToSpeech.QUEUE_FLUSH , null);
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
                if (i == TextToSpeech.SUCCESS) {
                    // This mode reaches the activity through the dialog listener's target, which
                    // must be a PronounceClickListener.
                    int language = ((PronounceClickListener) wordSearchClickListener.target).activity.textToSpeech.setLanguage(Locale.getDefault());
                    if (language != TextToSpeech.LANG_MISSING_DATA && language != TextToSpeech.LANG_NOT_SUPPORTED) {
                        MeaningActivity meaningActivity = ((PronounceClickListener) wordSearchClickListener.target).activity;
                        meaningActivity.textToSpeech.speak(meaningActivity.word , TextToSpeech.QUEUE_FLUSH , null , null) ;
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
