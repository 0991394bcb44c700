/*
 * Holds one shared DataCreator together with the first non-null VpnSetDataBase passed to with().
 * Later database arguments are ignored. Its add methods insert through that database's DAOs and
 * silently do nothing if no database has been set.
 */
package free.vpn.unblock.chavi.indiaVpn.localData;

public class DataCreator {

    private static DataCreator instance;
    private static VpnSetDataBase dataBase;

    public static DataCreator with(VpnSetDataBase setDataBase) {
        if (dataBase == null) {
            dataBase = setDataBase;
        }
        if (instance == null) {
            instance = new DataCreator();
        }
        return instance;
    }

    public void addAppList(VpnAppItem vpnAppItem) {
        if (dataBase == null) return;
        dataBase.appListDao().insert(vpnAppItem);
    }

    public void addLinkList(VpnLinkAddress vpnLinkAddress) {
        if (dataBase == null) return;
        dataBase.appLinkDao().insertLink(vpnLinkAddress);
    }

}
