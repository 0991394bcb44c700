package free.vpn.unblock.chavi.indiaVpn.localData;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.io.Serializable;

/**
 * A Room table of apps saved as favourites. ShortActivity removes rows by package, not by id.
 */
@Entity(tableName = "tb_app_add")
public class VpnAppItem implements Serializable {

    /**
     * Leaving intId at 0 lets the insert generate an id.
     */
    @PrimaryKey(autoGenerate = true)
    private int intId;

    /**
     * The column names given here, not the field names, are what the table holds. Changing them
     * changes the schema.
     */
    @ColumnInfo(name = "appname")
    private String appName;

    @ColumnInfo(name = "packagename")
    private String appPackage;

    public int getIntId() {
        return intId;
    }

    public void setIntId(int intId) {
        this.intId = intId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
