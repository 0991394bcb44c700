// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {

    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    /**
     * The statement is never released, unlike the library, which releases it in a finally block.
     */
    public final void insert(T entity) {
        SupportSQLiteStatement stmt = acquire();
        bind(stmt, entity);
        stmt.executeInsert();
    }
}
