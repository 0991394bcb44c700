/*
 * Implements VpnAppListDao over one RoomDatabase. The constructor prepares the insert adapter and
 * two reusable delete statements, one clearing the table and one filtering by package name. Every
 * method borrows these inside a transaction or reads through a query cursor, and hands the
 * resource back in a finally block. Rows are mapped between tb_app_add columns and VpnAppItem
 * fields.
 */
package free.vpn.unblock.chavi.indiaVpn.localData;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class VpnAppListDao_Impl implements VpnAppListDao {
  /**
   * The database handle that all transactions, queries and shared statements here go through.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfVpnAppItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAppItem;

  public VpnAppListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVpnAppItem = new EntityInsertionAdapter<VpnAppItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tb_app_add`(`intId`,`appname`,`packagename`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VpnAppItem value) {
        stmt.bindLong(1, value.getIntId());
        // Null app names and package names are bound as SQL NULL instead of throwing.
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        if (value.getAppPackage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppPackage());
        }
      }
    };
    // Prepared once, then reused by every deleteAll call through acquire and release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_app_add";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAppItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_app_add WHERE packagename==?";
        return _query;
      }
    };
  }

  @Override
  public void insert(VpnAppItem vpnAppItem) {
    // If the insert throws, the transaction is never marked successful, so endTransaction rolls it
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVpnAppItem.insert(vpnAppItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The row count returned here is discarded; deleteAll reports nothing to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement in finally keeps it reusable even when the delete fails.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteAppItem(String pakagename) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Binding NULL matches no rows, because packagename==NULL is never true in SQL, so a null
      // argument returns 0.
      if (pakagename == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pakagename);
      }
      // This is the number of rows removed; several rows can go at once when a package name was
      // inserted more than once.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAppItem.release(_stmt);
    }
  }

  @Override
  public List<VpnAppItem> getAllAppList() {
    final String _sql = "SELECT * from tb_app_add ORDER BY intId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIntId = _cursor.getColumnIndexOrThrow("intId");
      final int _cursorIndexOfAppName = _cursor.getColumnIndexOrThrow("appname");
      final int _cursorIndexOfAppPackage = _cursor.getColumnIndexOrThrow("packagename");
      // Column positions are resolved by name once; a missing column throws before any row is
      // read. The list is presized to the row count.
      final List<VpnAppItem> _result = new ArrayList<VpnAppItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VpnAppItem _item;
        _item = new VpnAppItem();
        final int _tmpIntId;
        _tmpIntId = _cursor.getInt(_cursorIndexOfIntId);
        _item.setIntId(_tmpIntId);
        final String _tmpAppName;
        // getString returns null for a NULL column, so an item can come back with a null name or
        // package.
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final String _tmpAppPackage;
        _tmpAppPackage = _cursor.getString(_cursorIndexOfAppPackage);
        _item.setAppPackage(_tmpAppPackage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllAppCount() {
    final String _sql = "SELECT count(*) from tb_app_add";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) yields a single row; the 0 fallback only applies if the cursor is empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
