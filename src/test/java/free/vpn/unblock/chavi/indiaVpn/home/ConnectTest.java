/*
 * Robolectric tests of the home screen's Connect and Disconnect button, each against a fresh local
 * profile server whose URL setUp stores after starting home. TestSupport.connect plays the
 * permission and service steps, and disconnect confirms on DisconnectVPN and feeds its result back
 * to home. answerProfilesWith replaces the server's handler so that later fetches get fixed JSON.
 * state() reads the label of btn_state.
 */
package free.vpn.unblock.chavi.indiaVpn.home;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import de.blinkt.openvpn.OpenVpnTest;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.VpnStatus;

import free.vpn.unblock.chavi.indiaVpn.R;
import free.vpn.unblock.chavi.indiaVpn.TestSupport;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connect and Disconnect on the home screen, against the profile server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private HttpServer server;
    private VPNHome home;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcess();
        home = TestSupport.startHome().get();
        server = TestSupport.serveProfiles(home);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String state() {
        return ((Button) home.findViewById(R.id.btn_state)).getText().toString();
    }

    /**
     * A successful connect relabels the button to Disconnect, shows connected, marks the VPN
     * active, shows flag_in and schedules an alarm. The alarm's intent is recovered from its
     * PendingIntent through the shadows to check that it targets AlarmReceiver.
     */
    @Test
    public void connectEndsConnectedWithTheServersLocation() throws Exception {
        TestSupport.connect(home);
        assertEquals("Disconnect", state());
        assertEquals("connected", ((TextView) home.findViewById(R.id.txt_Detail)).getText().toString());
        assertTrue(VpnStatus.isVPNActive());
        assertEquals(R.drawable.flag_in, shadowOf(((ImageView) home.findViewById(R.id.image_logout)).getDrawable()).getCreatedFromResId());
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), alarm.getComponent().getClassName());
    }

    @Test
    public void disconnectEndsAtConnectWithCountersAtZero() throws Exception {
        TestSupport.connect(home);
        // Traffic recorded before disconnecting must not survive it: afterwards the download text
        // reads 0.0 kB and no last profile remains.
        VpnStatus.updateByteCount(5000, 3000);
        disconnect();
        assertEquals("Connect", state());
        assertEquals("0.0 kB", ((TextView) home.findViewById(R.id.txt_download_2)).getText().toString());
        assertFalse(VpnStatus.isVPNActive());
        assertNull(VpnStatus.getLastConnectedVPNProfile());
    }

    /** Taps Disconnect and confirms it on the screen that the app opens. */
    private void disconnect() {
        home.findViewById(R.id.btn_VpnStatus).performClick();
        Intent disconnect = shadowOf(home).getNextStartedActivity();
        assertEquals(DisconnectVPN.class.getName(), disconnect.getComponent().getClassName());
        DisconnectVPN screen = Robolectric.buildActivity(DisconnectVPN.class, disconnect).setup().get();
        // The first idle lets the confirmation dialog show; the second lets the stop run before
        // the result reaches home.
        TestSupport.idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        shadowOf(home).receiveResult(disconnect, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void aBadProfileOverAStoredOneShowsTheImportError() throws Exception {
        // A first connect stores a profile, so this import fails over an existing one; the wait
        // below only drains the asynchronous fetch, and its result is unused.
        TestSupport.connect(home);
        disconnect();
        answerProfilesWith("{\"settings\":\"this is no openvpn config\",\"username\":\"u\",\"password\":\"p\","
                + "\"type\":false,\"location\":\"IND\",\"appList\":[]}");
        home.findViewById(R.id.btn_VpnStatus).performClick();
        TestSupport.nextStartedActivity(home); // the app opens LaunchVPN for its last profile after the import
        assertEquals(home.getString(R.string.import_config_error), ShadowToast.getTextOfLatestToast());
    }

    /** The profile server answers every location with this JSON. */
    private void answerProfilesWith(String json) {
        // The old context is removed first, since creating one on a path that is already bound
        // throws; HttpServer routes every path under /profile/ here by prefix.
        server.removeContext("/profile/");
        server.createContext("/profile/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length passed is the byte count of the UTF-8 body, not its character count.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void aProfileWithoutAnAppListStillConnects() throws Exception {
        // Gson turns the config text into an escaped JSON string; username, password, type and
        // appList are all absent.
        answerProfilesWith("{\"settings\":" + new Gson().toJson(OpenVpnTest.CERTS) + ",\"location\":\"IND\"}");
        TestSupport.connect(home);
        assertEquals("Disconnect", state());
    }

    @Test
    public void connectFetchesTheLocationChosenBefore() throws Exception {
        new SetLocalPreferences(home).setUserLocation("USA"); // what a choice on the locations screen stores
        TestSupport.connect(home);
        assertEquals("USA", new SetLocalPreferences(home).getProfileLocation());
        assertEquals("Disconnect", state());
    }

    /** Taps Connect and waits (bounded) until the button takes taps again. */
    private void connectUntilReady() throws InterruptedException {
        home.findViewById(R.id.btn_VpnStatus).performClick();
        // Polls up to 400 times at 25 ms, about 10 s, running the main looper each round, since
        // the reply arrives on another thread; once the button is back, the detail text must still
        // be hidden.
        for (int i = 0; i < 400 && !home.findViewById(R.id.btn_VpnStatus).isEnabled(); i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        assertTrue(home.findViewById(R.id.btn_VpnStatus).isEnabled());
        assertEquals(View.GONE, home.findViewById(R.id.txt_Detail).getVisibility());
    }

    @Test
    public void aRefusedOrFailedProfileRequestLeavesConnectReady() throws Exception {
        // Two kinds of failure in turn: an HTTP error reply, then a refused connection once the
        // server is stopped. Both must leave Connect ready and no VPN active.
        server.removeContext("/profile/"); // the server now answers 404
        connectUntilReady();
        server.stop(0); // no server: the request fails
        connectUntilReady();
        assertEquals("Connect", state());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void connectWithoutNetworkSaysSoAndStaysReady() {
        // A null active network is how the check sees no connection; the toast is checked right
        // after the click, with no waiting.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_VpnStatus).performClick();
        assertEquals("please connect to internet", ShadowToast.getTextOfLatestToast());
        assertTrue(home.findViewById(R.id.btn_VpnStatus).isEnabled());
        assertEquals("Connect", state());
    }
}
