// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

// One statement per query, compiled at the first acquire() and reused after (the app uses one thread).
public abstract class SharedSQLiteStatement {
    private final RoomDatabase mDatabase;
    private SupportSQLiteStatement mStatement;

    public SharedSQLiteStatement(RoomDatabase database) {
        mDatabase = database;
    }

    protected abstract String createQuery();

    public SupportSQLiteStatement acquire() {
        if (mStatement == null) {
            mStatement = mDatabase.compileStatement(createQuery());
        }
        return mStatement;
    }

    public void release(SupportSQLiteStatement statement) {
    }
}
