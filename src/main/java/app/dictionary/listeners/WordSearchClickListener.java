/*
 * Handles a tap on a dialog list item in three modes. Mode 0 and any mode above 1 treat data as a
 * word and the tapped index 0 to 4 as one of five fixed sites. For indexes 0 to 3 they URL-encode
 * the word into a link, and index 4 opens a fixed address; the link is opened through
 * DictionaryActivity.openUrl or MeaningActivity.openUrl. Mode 1 serves the pronunciation list
 * built by PronounceClickListener: index 0 starts text-to-speech, and any other index plays the
 * matching audio asset.
 */
package app.dictionary.listeners;

import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import ir.calverio.anatomydictionary.activities.DictionaryActivity;
import ir.calverio.anatomydictionary.activities.MeaningActivity;

import java.io.IOException;
import java.io.Serializable;

public final class WordSearchClickListener implements DialogInterface.OnClickListener {
    /**
     * A String word in the site modes, and in mode 1 the String[] of dialog items.
     */
    public final Serializable data;
    public final int mode;
    /**
     * A DictionaryActivity in mode 0, a PronounceClickListener in mode 1 and a MeaningActivity
     * otherwise; the cast in onClick must match.
     */
    public final Object target;

    public WordSearchClickListener(Object view , Serializable word , int mode) {
        this.mode = mode;
        this.target = view;
        this.data = word;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface , int i) {
        switch (this.mode) {
            case 0 : {
                String word = (String) this.data;
                DictionaryActivity dictionaryActivity = (DictionaryActivity) this.target;
                // The nested checks pick the site by index. Index 0 uses the word as given, 1 to 3
                // trim it first, and 4 needs no word; for example, index 2 with " femur " appends
                // "femur".
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    DictionaryActivity.openUrl(dictionaryActivity , "http://vajeyar.apll.ir/");
                                    return;
                                }
                                // Indexes outside 0 to 4 do nothing.
                                return;
                            }
                            StringBuilder sb = new StringBuilder("https://medical-dictionary.thefreedictionary.com/");
                            sb.append(Uri.encode(word.trim()));
                            DictionaryActivity.openUrl(dictionaryActivity , sb.toString());
                            return;
                        }
                        StringBuilder sb = new StringBuilder("https://forvo.com/search/");
                        sb.append(Uri.encode(word.trim()));
                        DictionaryActivity.openUrl(dictionaryActivity , sb.toString());
                        return;
                    }
                    StringBuilder sb = new StringBuilder("https://www.dorlandsonline.com/dorland/audio?phoneticsterm=");
                    sb.append(Uri.encode(word.trim()));
                    DictionaryActivity.openUrl(dictionaryActivity , sb.toString());
                    return;
                }
                StringBuilder sb = new StringBuilder("https://www.google.com/search?q=%D8%AA%D8%B9%D8%B1%DB%8C%D9%81%20");
                // Here the word is not trimmed, so surrounding spaces are encoded as %20 in the
                // query.
                sb.append(Uri.encode(word));
                DictionaryActivity.openUrl(dictionaryActivity , sb.toString());
                return;
            }
            case 1 : {
                MeaningActivity meaningActivity = ((PronounceClickListener) this.target).activity;
                // Index 0 is the "TTS" entry that PronounceClickListener always puts first. The
                // new engine's init listener gets this object and reaches the activity through
                // target.
                if (i == 0) {
                    meaningActivity.textToSpeech = new TextToSpeech(meaningActivity , new TtsInitListener(1 , this));
                    return;
                }
                // For i of 1 or more, data[i] is the trimmed name at the same dialog position,
                // opened under the audio/ assets folder; for example, item "x.mp3" opens
                // "audio/x.mp3".
                String fileName = ((String[]) this.data)[i];
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    // The descriptor is closed once setDataSource has it, or has failed with it.
                    try (AssetFileDescriptor openFd = meaningActivity.getAssets().openFd("audio/".concat(fileName))) {
                        mediaPlayer.setDataSource(
                                openFd.getFileDescriptor() , openFd.getStartOffset() , openFd.getLength());
                    }
                    // prepare() runs synchronously before start(); the player is released once
                    // playback ends, or when the file fails.
                    mediaPlayer.prepare();
                    // Each tap creates a new player, and releasing it on completion frees it once
                    // playback ends.
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                    return;
                } catch (IOException e) {
                    mediaPlayer.release();
                    e.printStackTrace();
                    Toast.makeText(meaningActivity , "Audio file not found" , Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            default : {
                String word = (String) this.data;
                // Same index-to-site mapping as mode 0, but the link opens through
                // MeaningActivity.openUrl.
                MeaningActivity meaningActivity = (MeaningActivity) this.target;
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    MeaningActivity.openUrl(meaningActivity , "http://vajeyar.apll.ir/");
                                    return;
                                }
                                return;
                            }
                            StringBuilder sb = new StringBuilder(
                                    "https://medical-dictionary.thefreedictionary.com/");
                            sb.append(Uri.encode(word.trim()));
                            MeaningActivity.openUrl(meaningActivity , sb.toString());
                            return;
                        }
                        StringBuilder sb = new StringBuilder("https://forvo.com/search/");
                        sb.append(Uri.encode(word.trim()));
                        MeaningActivity.openUrl(meaningActivity , sb.toString());
                        return;
                    }
                    StringBuilder sb = new StringBuilder("https://www.dorlandsonline.com/dorland/audio?phoneticsterm=");
                    sb.append(Uri.encode(word.trim()));
                    MeaningActivity.openUrl(meaningActivity , sb.toString());
                    return;
                }
                StringBuilder sb = new StringBuilder("https://www.google.com/search?q=%D8%AA%D8%B9%D8%B1%DB%8C%D9%81%20");
                sb.append(Uri.encode(word));
                MeaningActivity.openUrl(meaningActivity , sb.toString());
                return;
            }
        }
    }
}
