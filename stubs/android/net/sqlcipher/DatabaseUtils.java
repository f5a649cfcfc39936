/*
 * Stand-in for SQLCipher's net.sqlcipher.DatabaseUtils. SQLCipher's native library is built for
 * Android's libc and cannot load on this host, so this hands on to android.database.DatabaseUtils.
 */
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    public static long queryNumEntries(SQLiteDatabase db, String table) {
        return android.database.DatabaseUtils.queryNumEntries(db.android(), table);
    }

    @SuppressWarnings("deprecation")
    public static class InsertHelper {
        private final android.database.DatabaseUtils.InsertHelper helper;

        public InsertHelper(SQLiteDatabase db, String tableName) {
            helper = new android.database.DatabaseUtils.InsertHelper(db.android(), tableName);
        }

        public int getColumnIndex(String key) {
            return helper.getColumnIndex(key);
        }

        public void prepareForInsert() {
            helper.prepareForInsert();
        }

        public void bind(int index, String value) {
            helper.bind(index, value);
        }

        public long execute() {
            return helper.execute();
        }

        public void close() {
            helper.close();
        }
    }
}
