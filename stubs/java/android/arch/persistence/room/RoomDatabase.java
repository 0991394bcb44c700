// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;
import android.os.Looper;

import java.util.List;

public abstract class RoomDatabase {
    protected List<Callback> mCallbacks;
    // Set by the open helper's onOpen, which init() runs.
    protected volatile SupportSQLiteDatabase mDatabase;
    private SupportSQLiteOpenHelper mOpenHelper;
    private boolean mAllowMainThreadQueries;

    void init(DatabaseConfiguration configuration, boolean allowMainThreadQueries) {
        mAllowMainThreadQueries = allowMainThreadQueries;
        mOpenHelper = createOpenHelper(configuration);
        // The tracker returned here is discarded, whereas the library keeps it for
        // getInvalidationTracker.
        createInvalidationTracker();
        mOpenHelper.getWritableDatabase();
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    protected abstract InvalidationTracker createInvalidationTracker();

    public abstract void clearAllTables();

    /**
     * Empty in this stub; the library hands the database to its invalidation tracker here.
     */
    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    }

    public SupportSQLiteOpenHelper getOpenHelper() {
        return mOpenHelper;
    }

    public void assertNotMainThread() {
        if (!mAllowMainThreadQueries && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread");
        }
    }

    public Cursor query(RoomSQLiteQuery query) {
        assertNotMainThread();
        return mDatabase.query(query.mSql);
    }

    SupportSQLiteStatement compileStatement(String sql) {
        assertNotMainThread();
        return mDatabase.compileStatement(sql);
    }

    public void beginTransaction() {
        assertNotMainThread();
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDatabase.endTransaction();
    }

    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }
}
