// Stand-in for the OpenVPN client library's LaunchVPN activity: asks for the VPN permission and starts a profile.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;

import free.vpn.unblock.chavi.indiaVpn.R;

public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    public static final int START_VPN_PROFILE = 70;

    private VpnProfile mProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfile = ProfileManager.get(this, getIntent().getStringExtra(EXTRA_KEY));
        if (mProfile == null) {
            VpnStatus.logError(R.string.shortcut_profile_notfound);
            finish();
            return;
        }
        Intent intent = VpnService.prepare(this);
        if (intent == null) {
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
            return;
        }
        VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission,
                ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
        try {
            startActivityForResult(intent, START_VPN_PROFILE);
        } catch (ActivityNotFoundException e) {
            VpnStatus.logError(R.string.no_vpn_support_image);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != START_VPN_PROFILE)
            return;
        if (resultCode == RESULT_OK) {
            ProfileManager.updateLRU(this, mProfile);
            // Starts at once, whereas the library's activity first asks for a username or password
            // when the profile needs one.
            VPNLaunchHelper.startOpenVpn(mProfile, this);
        } else {
            VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", R.string.state_user_vpn_permission_cancelled,
                    ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        finish();
    }
}
