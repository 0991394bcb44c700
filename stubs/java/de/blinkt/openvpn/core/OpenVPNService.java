// Stand-in for the OpenVPN client library's OpenVPNService: reports a connection's states; no native tunnel is run.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.content.res.Resources;
import android.net.VpnService;
import android.os.IBinder;

import de.blinkt.openvpn.VpnProfile;

import free.vpn.unblock.chavi.indiaVpn.R;

import java.util.Locale;

public class OpenVPNService extends VpnService {
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";

    private static final String[] STATES = {"CONNECTING", "WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP", "CONNECTED"};
    private static final int[] STATE_RES = {R.string.state_connecting, R.string.state_wait, R.string.state_auth,
            R.string.state_get_config, R.string.state_assign_ip, R.string.state_connected};
    private static final ConnectionStatus[] STATE_LEVEL = {ConnectionStatus.LEVEL_START, ConnectionStatus.LEVEL_START,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED,
            ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED, ConnectionStatus.LEVEL_CONNECTED};

    private final IBinder mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            VpnStatus.updateStateString("DISCONNECTED", "", R.string.state_disconnected, ConnectionStatus.LEVEL_NOTCONNECTED);
            VpnStatus.updateStateString("NOPROCESS", "", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
            VpnStatus.setConnectedVPN(null);
            ProfileManager.setConntectedVpnProfileDisconnected(OpenVPNService.this);
            stopSelf();
            return true;
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnProfile profile = intent == null ? null
                : ProfileManager.get(this, intent.getStringExtra(EXTRA_PROFILE_UUID));
        if (profile == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        VpnStatus.setConnectedVPN(profile.getUUIDString());
        ProfileManager.setConnectedVpnProfile(this, profile);
        for (int i = 0; i < STATES.length; i++)
            VpnStatus.updateStateString(STATES[i], "", STATE_RES[i], STATE_LEVEL[i]);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction()))
            return mBinder;
        return super.onBind(intent);
    }

    public static String humanReadableByteCount(long bytes, boolean speed, Resources res) {
        String[] units = speed ? new String[]{"bit/s", "kbit/s", "Mbit/s", "Gbit/s"} : new String[]{"B", "kB", "MB", "GB"};
        int unit = speed ? 1000 : 1024;
        double value = speed ? bytes * 8 : bytes;
        int exp = 0;
        while (exp < 3 && value >= unit) {
            value /= unit;
            exp++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[exp]);
    }
}
