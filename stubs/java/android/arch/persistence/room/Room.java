// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.room;

import android.arch.persistence.db.FrameworkSQLiteOpenHelperFactory;
import android.content.Context;

public class Room {

    public static <T extends RoomDatabase> Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new Builder<T>(context, klass, name);
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context mContext;
        private final Class<T> mClass;
        private final String mName;
        private boolean mAllowMainThreadQueries;

        Builder(Context context, Class<T> klass, String name) {
            mContext = context;
            mClass = klass;
            mName = name;
        }

        public Builder<T> allowMainThreadQueries() {
            mAllowMainThreadQueries = true;
            return this;
        }

        // Creates the generated "<class>_Impl" and opens its database.
        @SuppressWarnings("unchecked")
        public T build() {
            T db;
            try {
                db = (T) Class.forName(mClass.getName() + "_Impl", true, mClass.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                // The reflective error is wrapped bare, where the library throws a message naming
                // the missing implementation class.
                throw new RuntimeException(e);
            }
            // Always uses FrameworkSQLiteOpenHelperFactory; the library's builder also accepts a
            // custom factory through openHelperFactory.
            db.init(new DatabaseConfiguration(mContext, mName, new FrameworkSQLiteOpenHelperFactory()), mAllowMainThreadQueries);
            return db;
        }
    }
}
