/*
 * Groups database contracts: an empty delegate type, and an open-helper base that keeps a schema
 * version, requires subclasses to handle upgrades, and deletes a database file unless the path is
 * ":memory:" or blank, catching and dropping any exception.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public interface DatabaseFactory {
    public static interface DatabaseDelegate {
    }

    public static abstract class SQLiteOpenHelperBase {
        public final int version;

        public SQLiteOpenHelperBase(int version) {
            this.version = version;
        }

        public abstract void onUpgrade(Database database, int oldVersion, int newVersion);

        public final void deleteDatabaseFile(String str) {
            if (str.equalsIgnoreCase(":memory:") || str.trim().length() == 0) {
                return;
            }
            try {
                SQLiteDatabase.deleteDatabase(new File(str));
            } catch (Exception e) {
            }
        }
    }
}
