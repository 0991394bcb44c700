// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.room;

// The app's queries take no arguments, so a query is just its SQL.
public class RoomSQLiteQuery {
    final String mSql;

    private RoomSQLiteQuery(String sql) {
        mSql = sql;
    }

    public static RoomSQLiteQuery acquire(String sql, int argumentCount) {
        return new RoomSQLiteQuery(sql);
    }

    public void release() {
    }
}
