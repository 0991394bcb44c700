// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.db;

import android.content.Context;

public interface SupportSQLiteOpenHelper {
    SupportSQLiteDatabase getWritableDatabase();

    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SupportSQLiteDatabase db);

        // Also called for a downgrade.
        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }

    // Its own builder: builder(context).name(..).callback(..).build().
    class Configuration {
        public final Context context;
        public String name;
        public Callback callback;

        private Configuration(Context context) {
            this.context = context;
        }

        public static Configuration builder(Context context) {
            return new Configuration(context);
        }

        public Configuration name(String name) {
            this.name = name;
            return this;
        }

        public Configuration callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Returns the same object with no checks, whereas the library's builder throws when no
         * callback was set.
         */
        public Configuration build() {
            return this;
        }
    }

    interface Factory {
        SupportSQLiteOpenHelper create(Configuration configuration);
    }
}
