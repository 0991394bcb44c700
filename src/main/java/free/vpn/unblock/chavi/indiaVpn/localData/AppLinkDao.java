/*
 * Declares the Room operations on the tb_link table: insert one link row, delete rows whose
 * linkAddress matches, list every row by ascending intId, and count the rows.
 */
package free.vpn.unblock.chavi.indiaVpn.localData;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface AppLinkDao {

    @Insert
    void insertLink(VpnLinkAddress vpnLinkAddress);

    @Query("DELETE FROM tb_link WHERE linkAddress==:pakagename")
    int deleteLinkItem(String pakagename);

    @Query("SELECT * from tb_link ORDER BY intId ASC")
    List<VpnLinkAddress> getAllLinkAddress();

    @Query("SELECT count(*) from tb_link")
    int getAllLinkCount();

}
