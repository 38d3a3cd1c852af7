package data;

import android.content.Context;
import android.util.Log;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;

/**
 * The word database: set up once from the bundled copy in assets, then opened read-only.
 */
public final class DatabaseHelper {
    public static final String DATABASE_NAME = "words.db";
    public final Context context;
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        this.context = context;
    }

    /** True when the word database is already set up on this device. */
    public final boolean checkDatabase() {
        return databaseFile().exists();
    }

    public final File databaseFile() {
        return context.getDatabasePath(DATABASE_NAME);
    }

    public final void openDatabase() {
        database = SQLiteDatabase.openDatabase(databaseFile().getPath(), "", null, SQLiteDatabase.OPEN_READONLY);
    }

    /** The row of a word, matched like the exact suggestions: on word or equivalent, ignoring case. */
    public final Cursor findWord(String word) {
        return query("SELECT ROWID as _id, word, meaning, note, pronunciation FROM words"
                + " WHERE word = ? COLLATE NOCASE OR equivalent = ? COLLATE NOCASE", new String[]{word, word});
    }

    /** The words that start with the text, for the suggestion list. */
    public final Cursor findSuggestions(String text) {
        return query("SELECT ROWID as _id, word FROM words WHERE word LIKE ? || '%' ORDER BY word", new String[]{text});
    }

    /** Null, logged, while the database is not open. */
    private Cursor query(String sql, String[] args) {
        if (database == null) {
            Log.e("DatabaseHelper", "myDataBase object is null");
            return null;
        }
        return database.rawQuery(sql, args);
    }
}
