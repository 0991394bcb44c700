/*
 * Declares the Room operations on the tb_app_add table: insert one app row, clear the table,
 * delete rows by packagename, list every row by ascending intId, and count the rows.
 */
package free.vpn.unblock.chavi.indiaVpn.localData;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface VpnAppListDao {

    @Insert
    void insert(VpnAppItem vpnAppItem);

    @Query("DELETE FROM tb_app_add")
    void deleteAll();

    @Query("DELETE FROM tb_app_add WHERE packagename==:pakagename")
     int deleteAppItem(String pakagename);

    @Query("SELECT * from tb_app_add ORDER BY intId ASC")
    List<VpnAppItem> getAllAppList();

    @Query("SELECT count(*) from tb_app_add")
    int getAllAppCount();

}
