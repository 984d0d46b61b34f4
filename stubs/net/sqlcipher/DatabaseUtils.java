/*
 * Stand-in for SQLCipher's DatabaseUtils (see net.sqlcipher.database.SQLiteDatabase): only the
 * InsertHelper that the app calls, handing on to Android's own.
 */
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    public static class InsertHelper {
        private final android.database.DatabaseUtils.InsertHelper helper;

        public InsertHelper(SQLiteDatabase database, String tableName) {
            helper = new android.database.DatabaseUtils.InsertHelper(database.getAndroidDatabase(), tableName);
        }

        public long replace(ContentValues values) {
            return helper.replace(values);
        }

        public void close() {
            helper.close();
        }
    }
}
