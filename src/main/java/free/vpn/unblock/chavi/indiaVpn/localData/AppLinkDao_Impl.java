/*
 * Implements AppLinkDao over one RoomDatabase. The constructor builds the insert adapter and a
 * reusable delete statement once, and every method later borrows them. Writes run inside their own
 * transaction, and reads run through a query cursor. Each borrowed statement, cursor or query is
 * handed back in a finally block. Rows are mapped to and from VpnLinkAddress, with the boolean
 * type column stored as 0 or 1.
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
public class AppLinkDao_Impl implements AppLinkDao {
  /**
   * The database handle that every transaction, query and shared statement in this class goes
   * through.
   */
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfVpnLinkAddress;
  private final SharedSQLiteStatement __preparedStmtOfDeleteLinkItem;

  public AppLinkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVpnLinkAddress = new EntityInsertionAdapter<VpnLinkAddress>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tb_link`(`intId`,`linkAddress`,`type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VpnLinkAddress value) {
        stmt.bindLong(1, value.getIntId());
        if (value.getLinkAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLinkAddress());
        }
        final int _tmp;
        // SQLite has no boolean column type, so true is written as 1 and false as 0;
        // getAllLinkAddress converts it back.
        _tmp = value.isType() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__preparedStmtOfDeleteLinkItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_link WHERE linkAddress==?";
        return _query;
      }
    };
  }

  @Override
  public void insertLink(VpnLinkAddress vpnLinkAddress) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back instead of committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfVpnLinkAddress.insert(vpnLinkAddress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteLinkItem(String pakagename) {
    // acquire hands out the shared compiled statement, and the release in the finally block
    // returns it for the next call, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLinkItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument is bound as SQL NULL. Because linkAddress==NULL is never true in SQL, such
      // a call deletes nothing and returns 0.
      if (pakagename == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, pakagename);
      }
      // This is the number of rows removed: 0 when nothing matches, or more than 1 when several
      // rows share the same linkAddress.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLinkItem.release(_stmt);
    }
  }

  @Override
  public List<VpnLinkAddress> getAllLinkAddress() {
    final String _sql = "SELECT * from tb_link ORDER BY intId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfIntId = _cursor.getColumnIndexOrThrow("intId");
      final int _cursorIndexOfLinkAddress = _cursor.getColumnIndexOrThrow("linkAddress");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow fails
      // if a column is missing. The list is presized to the cursor's row count.
      final List<VpnLinkAddress> _result = new ArrayList<VpnLinkAddress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VpnLinkAddress _item;
        _item = new VpnLinkAddress();
        final int _tmpIntId;
        _tmpIntId = _cursor.getInt(_cursorIndexOfIntId);
        _item.setIntId(_tmpIntId);
        final String _tmpLinkAddress;
        _tmpLinkAddress = _cursor.getString(_cursorIndexOfLinkAddress);
        _item.setLinkAddress(_tmpLinkAddress);
        final boolean _tmpType;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfType);
        // Any nonzero stored value reads back as true.
        _tmpType = _tmp != 0;
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllLinkCount() {
    final String _sql = "SELECT count(*) from tb_link";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // count(*) always yields exactly one row; the 0 branch only covers a cursor that
      // unexpectedly has no rows.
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
