/*
 * Firebase database model holding one URL string; extra fields in the stored record are ignored.
 */
package free.vpn.unblock.chavi.indiaVpn.utils;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class UserBaseUrl {
    public String databaseUrl;

    public void setStrBaseUrl(String strBaseUrl) {
        this.databaseUrl = strBaseUrl;
    }
}
