package free.vpn.unblock.chavi.indiaVpn.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import free.vpn.unblock.chavi.indiaVpn.home.VPNHome;

/**
 * Start screen: opens the home screen and closes itself.
 */
public class Launcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, VPNHome.class));
        // Finishing means back from the home screen does not return to this empty screen.
        finish();
    }
}
