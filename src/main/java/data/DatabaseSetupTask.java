/*
 * Sets up the word database on first start without blocking the main thread. doInBackground copies
 * the bundled asset over the database path, and onPostExecute, back on the main thread, opens the
 * file only when the copy returned true. The field activity must be set before execute is called.
 */
package data;

import android.os.AsyncTask;

import ir.calverio.anatomydictionary.activities.DictionaryActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the bundled word database into the databases folder in the background, then opens it
 * as DictionaryActivity.databaseHelper.
 */
public final class DatabaseSetupTask extends AsyncTask<Void, Void, Boolean> {
    public DictionaryActivity activity;

    @Override
    protected final Boolean doInBackground(Void... voids) {
        File target = DictionaryActivity.databaseHelper.databaseFile();
        // The databases folder need not exist yet on a fresh install, and Files.copy fails without
        // a parent folder.
        target.getParentFile().mkdirs();
        try (InputStream in = activity.getAssets().open(DatabaseHelper.DATABASE_NAME)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected final void onPostExecute(Boolean copied) {
        // After a failed copy the database stays closed, so DatabaseHelper queries return null.
        if (copied) {
            DictionaryActivity.databaseHelper.openDatabase();
        }
    }
}
