// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.db;

public interface SupportSQLiteStatement {
    void bindLong(int index, long value);

    void bindString(int index, String value);

    void bindNull(int index);

    int executeUpdateDelete();

    long executeInsert();
}
