// Stand-in for Room 1.x (not served here), over Android's SQLite.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.database.Cursor;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private final Delegate mDelegate;
    private final String mIdentityHash;

    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate, String identityHash, String legacyHash) {
        super(delegate.version);
        mDelegate = delegate;
        mIdentityHash = identityHash;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        mDelegate.createAllTables(db);
        mDelegate.onCreate(db);
    }

    // No migrations exist: a file of another version is dropped and created anew.
    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        mDelegate.dropAllTables(db);
        mDelegate.createAllTables(db);
        mDelegate.validateMigration(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        Cursor c = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42");
        String hash = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        // Only the identity hash is accepted; the library also accepts the legacy hash, which this
        // stub's constructor drops.
        if (!mIdentityHash.equals(hash)) {
            throw new IllegalStateException("Room schema changed without a version change: identity hash " + hash);
        }
        mDelegate.onOpen(db);
    }

    public abstract static class Delegate {
        final int version;

        public Delegate(int version) {
            this.version = version;
        }

        protected abstract void createAllTables(SupportSQLiteDatabase db);

        protected abstract void dropAllTables(SupportSQLiteDatabase db);

        protected abstract void onCreate(SupportSQLiteDatabase db);

        protected abstract void onOpen(SupportSQLiteDatabase db);

        protected abstract void validateMigration(SupportSQLiteDatabase db);
    }
}
