/*
 * Checks the first screen after a process reset: home shows "Connect", the status button is
 * enabled, and the location image is the globe drawable.
 */
package free.vpn.unblock.chavi.indiaVpn;

import android.widget.Button;
import android.widget.ImageView;

import free.vpn.unblock.chavi.indiaVpn.home.VPNHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensHomeReadyToConnect() throws Exception {
        TestSupport.resetProcess();
        VPNHome home = TestSupport.startHome().get();
        assertEquals("Connect", ((Button) home.findViewById(R.id.btn_state)).getText().toString());
        assertTrue(home.findViewById(R.id.btn_VpnStatus).isEnabled());
        // Compares the resource id the drawable was created from, since a Drawable offers no
        // direct way to tell which resource it came from.
        assertEquals(R.drawable.ic_globe_location,
                shadowOf(((ImageView) home.findViewById(R.id.image_logout)).getDrawable()).getCreatedFromResId());
    }
}
