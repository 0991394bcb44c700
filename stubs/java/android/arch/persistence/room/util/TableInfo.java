// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.room.util;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// A table's name and columns (this app's tables have no foreign keys or indices).
public class TableInfo {
    private final String mName;
    private final Map<String, Column> mColumns;

    /**
     * Foreign keys and indices are ignored, so equality here covers only the name and columns,
     * unlike the library.
     */
    public TableInfo(String name, Map<String, Column> columns, Set<ForeignKey> foreignKeys, Set<Index> indices) {
        mName = name;
        mColumns = columns;
    }

    public static TableInfo read(SupportSQLiteDatabase db, String table) {
        Map<String, Column> columns = new HashMap<>();
        Cursor c = db.query("PRAGMA table_info(`" + table + "`)");
        try {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                columns.put(name, new Column(name, c.getString(c.getColumnIndexOrThrow("type")),
                        c.getInt(c.getColumnIndexOrThrow("notnull")) != 0, c.getInt(c.getColumnIndexOrThrow("pk"))));
            }
        } finally {
            c.close();
        }
        return new TableInfo(table, columns, null, null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableInfo && mName.equals(((TableInfo) o).mName) && mColumns.equals(((TableInfo) o).mColumns);
    }

    @Override
    public int hashCode() {
        return mName.hashCode() * 31 + mColumns.hashCode();
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + mName + "', columns=" + mColumns + "}";
    }

    // Compared by its text, which holds every field.
    public static class Column {
        private final String mText;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition) {
            // The declared type text is compared, whereas the library compares type affinity, so
            // INT and INTEGER match there but not here.
            mText = "Column{name='" + name + "', type='" + type + "', notNull=" + notNull + ", primaryKeyPosition=" + primaryKeyPosition + "}";
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Column && mText.equals(((Column) o).mText);
        }

        @Override
        public int hashCode() {
            return mText.hashCode();
        }

        @Override
        public String toString() {
            return mText;
        }
    }

    public static class ForeignKey {
    }

    public static class Index {
    }
}
