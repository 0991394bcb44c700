/*
 * Sets up the Room database with two tables: tb_app_add holds app name and package name rows, and
 * tb_link holds a link address with an integer type. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops and checks that schema, then hands the callback to the
 * configuration's SQLite helper factory. onOpen keeps the opened database and starts the
 * invalidation tracker, which watches both tables. Each DAO getter builds its DAO once per
 * database instance, and clearAllTables empties both tables in one transaction.
 */
package free.vpn.unblock.chavi.indiaVpn.localData;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class VpnSetDataBase_Impl extends VpnSetDataBase {
  /**
   * Volatile so that a DAO assigned inside the synchronized block is seen by threads that read it
   * on the unlocked fast path.
   */
  private volatile VpnAppListDao _vpnAppListDao;

  private volatile AppLinkDao _appLinkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The first string after the delegate equals the
    // hash that createAllTables writes into room_master_table, so RoomOpenHelper can match the
    // stored schema identity on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_app_add` (`intId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appname` TEXT, `packagename` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_link` (`intId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `linkAddress` TEXT, `type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row however often tables
        // are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"148be26b9694a0f8d8c1470b70ebd514\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table is left for the helper to
        // rewrite.
        _db.execSQL("DROP TABLE IF EXISTS `tb_app_add`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_link`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks run in list order, and a null list means none run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored before the tracker and the callbacks run, so both see an open
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds.
        // A Column takes a name, a type, a not-null flag and a primary key position, so intId is
        // INTEGER, not null, key position 1. Any mismatch, such as type losing NOT NULL, throws
        // and stops the open.
        final HashMap<String, TableInfo.Column> _columnsTbAppAdd = new HashMap<String, TableInfo.Column>(3);
        _columnsTbAppAdd.put("intId", new TableInfo.Column("intId", "INTEGER", true, 1));
        _columnsTbAppAdd.put("appname", new TableInfo.Column("appname", "TEXT", false, 0));
        _columnsTbAppAdd.put("packagename", new TableInfo.Column("packagename", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbAppAdd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbAppAdd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbAppAdd = new TableInfo("tb_app_add", _columnsTbAppAdd, _foreignKeysTbAppAdd, _indicesTbAppAdd);
        final TableInfo _existingTbAppAdd = TableInfo.read(_db, "tb_app_add");
        if (! _infoTbAppAdd.equals(_existingTbAppAdd)) {
          throw new IllegalStateException("Migration didn't properly handle tb_app_add(free.vpn.unblock.chavi.indiaVpn.localData.VpnAppItem).\n"
                  + " Expected:\n" + _infoTbAppAdd + "\n"
                  + " Found:\n" + _existingTbAppAdd);
        }
        final HashMap<String, TableInfo.Column> _columnsTbLink = new HashMap<String, TableInfo.Column>(3);
        _columnsTbLink.put("intId", new TableInfo.Column("intId", "INTEGER", true, 1));
        _columnsTbLink.put("linkAddress", new TableInfo.Column("linkAddress", "TEXT", false, 0));
        // type is not null with key position 0, matching `type` INTEGER NOT NULL in
        // createAllTables.
        _columnsTbLink.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbLink = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbLink = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbLink = new TableInfo("tb_link", _columnsTbLink, _foreignKeysTbLink, _indicesTbLink);
        final TableInfo _existingTbLink = TableInfo.read(_db, "tb_link");
        if (! _infoTbLink.equals(_existingTbLink)) {
          throw new IllegalStateException("Migration didn't properly handle tb_link(free.vpn.unblock.chavi.indiaVpn.localData.VpnLinkAddress).\n"
                  + " Expected:\n" + _infoTbLink + "\n"
                  + " Found:\n" + _existingTbLink);
        }
      }
    }, "148be26b9694a0f8d8c1470b70ebd514", "e289608a6906d9396428879a86958eea");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both table names are registered, so observers are told when rows in either table change.
    return new InvalidationTracker(this, "tb_app_add","tb_link");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_app_add`");
      _db.execSQL("DELETE FROM `tb_link`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction closes even if a DELETE throws. The WAL
      // checkpoint then runs, and VACUUM runs only when no outer transaction is still open, since
      // SQLite cannot VACUUM inside a transaction.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public VpnAppListDao appListDao() {
    // Double-checked locking: the common case returns without locking, and the recheck under the
    // lock stops two threads each building a DAO.
    if (_vpnAppListDao != null) {
      return _vpnAppListDao;
    } else {
      synchronized(this) {
        if(_vpnAppListDao == null) {
          _vpnAppListDao = new VpnAppListDao_Impl(this);
        }
        return _vpnAppListDao;
      }
    }
  }

  @Override
  public AppLinkDao appLinkDao() {
    // Same once-only lazy build as appListDao, for the link DAO.
    if (_appLinkDao != null) {
      return _appLinkDao;
    } else {
      synchronized(this) {
        if(_appLinkDao == null) {
          _appLinkDao = new AppLinkDao_Impl(this);
        }
        return _appLinkDao;
      }
    }
  }
}
