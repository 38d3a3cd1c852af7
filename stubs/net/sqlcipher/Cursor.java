/*
 * Stand-in for SQLCipher for Android's cursor type: its native library cannot load on a JVM,
 * so this replacement hands on to android.database, which Robolectric runs.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
