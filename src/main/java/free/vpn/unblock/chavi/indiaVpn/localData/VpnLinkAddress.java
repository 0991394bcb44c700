package free.vpn.unblock.chavi.indiaVpn.localData;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "tb_link")
public class VpnLinkAddress implements Serializable {

    /**
     * autoGenerate lets SQLite assign the key; leaving this at its default 0 is what makes the
     * insert bind NULL and get a new id.
     */
    @PrimaryKey(autoGenerate = true)
    private int intId;

    @ColumnInfo(name = "linkAddress")
    private String linkAddress;

    /**
     * Stored as 1 or 0, and any nonzero value reads back as true.
     */
    @ColumnInfo(name = "type")
    private boolean type;

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
