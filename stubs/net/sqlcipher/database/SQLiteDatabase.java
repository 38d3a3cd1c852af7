/*
 * Stand-in for SQLCipher for Android's database: its native library cannot load on a JVM, so
 * this replacement opens plain (unencrypted) files through android.database.sqlite, which
 * Robolectric runs. Only the members the project calls are here.
 */
package net.sqlcipher.database;

import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public final class SQLiteDatabase {
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

    private final android.database.sqlite.SQLiteDatabase database;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** Only an empty password opens a file: this stand-in cannot decrypt. */
    public static SQLiteDatabase openDatabase(String path, String password, Object factory, int flags) {
        if (password != null && !password.isEmpty()) {
            throw new android.database.sqlite.SQLiteException("encrypted databases are not supported by this stand-in");
        }
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new SQLiteCursor(database.rawQuery(sql, selectionArgs));
    }

    public void close() {
        database.close();
    }

    private static final class SQLiteCursor extends CursorWrapper implements Cursor {
        SQLiteCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
