package free.vpn.unblock.chavi.indiaVpn.retrofit;

import java.util.List;

/**
 * The profile that the server hands out for a location: OpenVPN config text, credentials, the
 * engine type, the location code and the apps that go through the VPN.
 */
public class VPNProfileModel {
    private String settings;
    private String username;
    private String password;
    /**
     * Gson fills these fields by name. A field the server leaves out stays null, or false for
     * type.
     */
    private boolean type;
    private String location;
    /**
     * This is null when the response has no app list.
     */
    private List<SelectedAppList> appList;

    public String getSettings() {
        return settings;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    public List<SelectedAppList> getAppList() {
        return appList;
    }
}
