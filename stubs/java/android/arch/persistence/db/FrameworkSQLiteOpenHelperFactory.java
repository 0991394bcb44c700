// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

// Room.databaseBuilder's factory: helpers over android.database.sqlite.SQLiteOpenHelper.
public class FrameworkSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        final SupportSQLiteOpenHelper.Callback cb = configuration.callback;
        final SQLiteOpenHelper helper = new SQLiteOpenHelper(configuration.context, configuration.name, null, cb.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                cb.onCreate(new Db(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                cb.onUpgrade(new Db(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Unlike the library, which calls the callback's onDowngrade (throwing by default
                // there), this stub sends a downgrade straight to onUpgrade.
                cb.onUpgrade(new Db(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                cb.onOpen(new Db(db));
            }
        };
        // The helper returned here has only getWritableDatabase; the library's helper also offers
        // getReadableDatabase, getDatabaseName and close.
        return () -> new Db(helper.getWritableDatabase());
    }

    private static class Db implements SupportSQLiteDatabase {
        private final SQLiteDatabase mDb;

        Db(SQLiteDatabase db) {
            mDb = db;
        }

        public void execSQL(String sql) {
            mDb.execSQL(sql);
        }

        public Cursor query(String sql) {
            return mDb.rawQuery(sql, null);
        }

        public SupportSQLiteStatement compileStatement(String sql) {
            final SQLiteStatement s = mDb.compileStatement(sql);
            return new SupportSQLiteStatement() {
                public void bindLong(int index, long value) {
                    s.bindLong(index, value);
                }

                public void bindString(int index, String value) {
                    s.bindString(index, value);
                }

                public void bindNull(int index) {
                    s.bindNull(index);
                }

                public int executeUpdateDelete() {
                    return s.executeUpdateDelete();
                }

                public long executeInsert() {
                    return s.executeInsert();
                }
            };
        }

        public void beginTransaction() {
            mDb.beginTransaction();
        }

        public void setTransactionSuccessful() {
            mDb.setTransactionSuccessful();
        }

        public void endTransaction() {
            mDb.endTransaction();
        }

        public boolean inTransaction() {
            return mDb.inTransaction();
        }
    }
}
