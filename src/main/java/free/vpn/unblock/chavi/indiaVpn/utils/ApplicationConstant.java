/*
 * Shared static state across the app: a display name, the active VPN profile and selected apps.
 */
package free.vpn.unblock.chavi.indiaVpn.utils;

import de.blinkt.openvpn.VpnProfile;

import free.vpn.unblock.chavi.indiaVpn.retrofit.SelectedAppList;

import java.util.ArrayList;
import java.util.List;

public class ApplicationConstant {
    public static String VPN_NAME = "VPN";
    public static VpnProfile vpnUsedProfile;
    /**
     * Starts as an empty list, never null, so callers can iterate before adding.
     */
    public static List<SelectedAppList> selectedAppList = new ArrayList<>();
}
