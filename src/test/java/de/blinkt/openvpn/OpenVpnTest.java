/*
 * Robolectric tests that drive the VPN flow from the home screen. They cover importing config text
 * through VpnProfileHelper, answering the system permission request, starting, stopping and
 * refusing connections, supplying passwords, updating the traffic counters, and maintaining
 * launcher shortcuts. Before each test the process state is reset and a fresh home activity is
 * started. Helpers import a profile with an app list, answer the next activity started for a
 * result, then flush the main looper and run any services that were started.
 */
package de.blinkt.openvpn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import de.blinkt.openvpn.activities.CheckVpnStatus;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.OpenVPNStatusService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnProfileHelper;
import de.blinkt.openvpn.core.VpnStatus;

import free.vpn.unblock.chavi.indiaVpn.R;
import free.vpn.unblock.chavi.indiaVpn.TestSupport;
import free.vpn.unblock.chavi.indiaVpn.home.VPNHome;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;
import free.vpn.unblock.chavi.indiaVpn.retrofit.SelectedAppList;
import free.vpn.unblock.chavi.indiaVpn.utils.ApplicationConstant;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The OpenVPN client library stand-in as the app drives it: import, start, passwords, stop, traffic, shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class OpenVpnTest {
    /**
     * Minimal config: a remote line plus inline ca, cert and key blocks. Tests append directives
     * to it or swap its host.
     */
    public static final String CERTS = "remote h.example 1194\n<ca>\nCA\n</ca>\n<cert>\nCRT\n</cert>\n<key>\nKEY\n</key>\n";
    /**
     * Gives each test its own directory for files that a config refers to, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<VPNHome> controller;
    private VPNHome home;

    @Before
    public void setUp() throws Exception {
        // The import test runs this same reset a second time, mid-test, to check that the saved
        // profile can be read back.
        TestSupport.resetProcess();
        controller = TestSupport.startHome();
        home = controller.get();
    }

    /**
     * Imports the config, then adds the profile with one SelectedAppList per package name. Gson
     * fills the private text field because the class has no setter. Returns the profile that
     * ProfileManager now holds under ApplicationConstant.VPN_NAME.
     */
    private VpnProfile importProfile(String config, String... apps) {
        VpnProfileHelper helper = new VpnProfileHelper(home);
        helper.profileImport(config);
        List<SelectedAppList> list = new ArrayList<>();
        for (String app : apps)
            list.add(new Gson().fromJson("{\"text\": \"" + app + "\"}", SelectedAppList.class));
        helper.userAddProfile(list);
        return ProfileManager.getInstance(home).getProfileByName(ApplicationConstant.VPN_NAME);
    }

    /** The host answers the request that an activity started for a result, then runs what it started. */
    private void answer(Activity a, int result) {
        // Answers the next started activity, so each call consumes that intent. The order idle,
        // run services, idle lets the service start and its posted updates reach the views.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), result, null);
        TestSupport.idle();
        TestSupport.runStartedServices();
        TestSupport.idle();
    }

    /**
     * Imports the base config and grants permission, leaving a connected VPN for the tests that
     * need one.
     */
    private VpnProfile connect() {
        VpnProfile p = importProfile(CERTS);
        answer(home, Activity.RESULT_OK);
        return p;
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Parent folders are created so names with a subfolder, such as "conf dir/ta.key", work.
     * Returns the absolute path to put in a config line.
     */
    private String file(String name, String content) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes());
        return f.getAbsolutePath();
    }

    @Test
    public void importEmbedsFilesTakesAuthAndAppsSavesAndStarts() throws Exception {
        // The space in the folder name checks that the quoted tls-auth path is read as one
        // argument.
        String ta = file("conf dir/ta.key", "TA");
        String auth = file("auth.txt", "alice\nsecret\n");
        VpnProfile p = importProfile(CERTS + "tls-auth \"" + ta + "\" 1\nauth-user-pass " + auth + "\n", "com.android.chrome");
        // The referenced file is embedded: its base name follows the name marker, and its content
        // follows the inline marker.
        assertEquals("[[NAME]]ta.key[[INLINE]]TA", p.mTLSAuthFilename);
        assertEquals("[[INLINE]]CA\n", p.mCaFilename);
        assertEquals("alice", p.mUsername);
        assertEquals("secret", p.mPassword);
        assertEquals(Collections.singleton("com.android.chrome"), p.mAllowedAppsVpn);
        assertFalse(p.mAllowedAppsVpnAreDisallowed);
        assertSame(p, ApplicationConstant.vpnUsedProfile);
        // A null component means an implicit intent, here the system permission request, rather
        // than one of the app's screens.
        assertNull("the system's permission request", shadowOf(home).getNextStartedActivity().getComponent());
        // After a reset the profile is looked up by name again and must keep its UUID, which shows
        // it was saved to storage and not only held in memory.
        TestSupport.resetProcess();
        assertEquals(p.getUUIDString(), ProfileManager.getInstance(home).getProfileByName("VPN").getUUIDString());
    }

    @Test
    public void badConfigShowsErrorAndExistingProfileIsLeftAlone() {
        // Three broken configs: a lone "client" line, an inline block with no closing tag, and a
        // path with no closing quote.
        for (String bad : new String[]{"client\n", CERTS + "<tls-auth>\nX\n", CERTS + "ca \"/x y\n"})
            importProfile(bad);
        // Each failed import shows one toast, and none of them saves a profile.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(home.getString(R.string.import_config_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ProfileManager.getInstance(home).getProfiles().isEmpty());
        VpnProfile first = importProfile(CERTS);
        // Discards the permission request from the first import so the later null check sees only
        // what the second import started.
        shadowOf(home).getNextStartedActivity();
        // Re-importing with another host returns the same object with its server unchanged, adds
        // no second profile and starts nothing.
        assertSame(first, importProfile(CERTS.replace("h.example", "other.example")));
        assertEquals("h.example", first.mServerName);
        assertEquals(1, ProfileManager.getInstance(home).getProfiles().size());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void missingFilesKeepTheirNamesAndTheProfileIsNotStarted() throws Exception {
        String crl = file("crl.pem", "CRL");
        // The ca path does not exist, cert and key are bare relative names, and only the crl file
        // is real.
        VpnProfile p = importProfile("remote h\nca /no/such/ca.crt\ncert c.crt\nkey k.key\ncrl-verify " + crl
                + "\nauth-user-pass /no/such/auth.txt\n");
        // A file that cannot be read keeps its path instead of being inlined. crl-verify keeps its
        // path even though the file exists.
        assertEquals("/no/such/ca.crt", p.mCaFilename);
        assertEquals(crl, p.mCrlFilename);
        // An unreadable auth file leaves the username unset, and a profile that is missing its
        // files is not started.
        assertNull(p.mUsername);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void connectWithASavedProfileStartsItThroughLaunchVpn() throws Exception {
        // Profiles are served by a local HTTP server. It is stopped in finally so a failed
        // assertion does not leave it bound.
        HttpServer server = TestSupport.serveProfiles(home);
        try {
            // A null prepare result means VPN permission is already granted, so LaunchVPN can
            // proceed without a result round trip.
            ShadowVpnService.setPrepareResult(null);
            VpnProfile old = importProfile(CERTS);
            home.findViewById(R.id.btn_VpnStatus).performClick();
            Intent launch = TestSupport.nextStartedActivity(home);
            assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
            Robolectric.buildActivity(LaunchVPN.class, launch).setup();
            TestSupport.runStartedServices();
            TestSupport.idle();
            VpnProfile p = ProfileManager.getInstance(home).getProfileByName("VPN");
            // The profile fetched from the server replaces the imported one, as its different
            // server name shows.
            assertNotEquals(old, p);
            assertEquals("ind.vpn-server.example", p.mServerName);
            assertEquals("Disconnect", text(R.id.btn_state));
            assertTrue(VpnStatus.isVPNActive());
            assertEquals(p.getUUIDString(), VpnStatus.getLastConnectedVPNProfile());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void keyStorePasswordComesFromPreferencesThroughStatusService() {
        // The saved password must end up in the status service's password cache, keyed by the
        // profile's UUID and the keystore type.
        new SetLocalPreferences(home).setUserPassword("p12pw");
        // The pkcs12 block makes this a keystore profile that needs a password but no username.
        VpnProfile p = importProfile("remote h\n<pkcs12>\nAAEC\n</pkcs12>\n");
        answer(home, Activity.RESULT_OK);
        assertEquals("p12pw", OpenVPNStatusService.getCachedPassword(p.getUUIDString(), VpnProfile.TYPE_KEYSTORE));
        assertNull(p.mUsername);
        assertEquals("Disconnect", text(R.id.btn_state));
        assertEquals(p.getUUIDString(), VpnStatus.getLastConnectedVPNProfile());
    }

    @Test
    public void missingUsernameAndPasswordAreFilledOnTheProfile() {
        SetLocalPreferences prefs = new SetLocalPreferences(home);
        prefs.setUserName("bob");
        prefs.setUserPassword("pw");
        // A bare auth-user-pass line asks for credentials. The saved preferences fill both on the
        // profile, and nothing goes into the keystore cache.
        VpnProfile p = importProfile(CERTS + "auth-user-pass\n");
        answer(home, Activity.RESULT_OK);
        assertEquals("bob", p.mUsername);
        assertEquals("pw", p.mPassword);
        assertNull(OpenVPNStatusService.getCachedPassword(p.getUUIDString(), VpnProfile.TYPE_KEYSTORE));
        assertTrue(VpnStatus.isVPNActive());
    }

    @Test
    public void refusedPermissionLeavesTheVpnOff() {
        importProfile(CERTS);
        // Cancelling the permission request shows a toast and leaves the button at "Connect".
        answer(home, Activity.RESULT_CANCELED);
        assertEquals("User vpn permission cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals("Connect", text(R.id.btn_state));
        assertFalse(VpnStatus.isVPNActive());
    }

    @Test
    public void disconnectAnsweredNoKeepsTheVpn() {
        VpnProfile p = connect();
        home.findViewById(R.id.btn_VpnStatus).performClick();
        // The disconnect screen's intent is taken before home pauses, then that screen is built
        // and shown. Its negative button must return RESULT_CANCELED, which the test then passes
        // back to home by hand.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Home is paused before the disconnect screen is set up, the order in which a new screen
        // covers it.
        controller.pause();
        DisconnectVPN screen = Robolectric.buildActivity(DisconnectVPN.class, intent).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        shadowOf(home).receiveResult(intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        assertEquals("Disconnect", text(R.id.btn_state));
        assertTrue(home.findViewById(R.id.btn_VpnStatus).isEnabled());
        assertEquals(p.getUUIDString(), VpnStatus.getLastConnectedVPNProfile());
    }

    @Test
    public void checkVpnStatusStopsTheBoundVpn() {
        connect();
        // Non-zero counts are set before stopping, so the later "0.0 kB" shows the counter was
        // cleared on disconnect.
        VpnStatus.updateByteCount(5000, 3000);
        // Binds, stops, then unbinds in onPauseBind, idling the looper after binding and again
        // after unbinding so each step's posted work runs.
        CheckVpnStatus check = new CheckVpnStatus();
        check.serviceOpen(home);
        TestSupport.idle();
        check.stopService(home);
        check.onPauseBind(home);
        TestSupport.idle();
        assertEquals("Connect", text(R.id.btn_state));
        assertEquals("0.0 kB", text(R.id.txt_download_2));
        assertFalse(VpnStatus.isVPNActive());
        assertNull(VpnStatus.getLastConnectedVPNProfile());
    }

    @Test
    public void byteCountsReachTheFourCounters() {
        // Totals use 1024-based units: 3 << 20 = 3,145,728 bytes gives "3.0 MB" and 1024 gives
        // "1.0 kB". The rates match bytes × 8 / 2 in 1000-based units: 12,582,912 gives "12.6
        // Mbit/s" and 4096 gives "4.1 kbit/s".
        VpnStatus.updateByteCount(3 << 20, 1024);
        assertEquals(Arrays.asList("3.0 MB", "12.6 Mbit/s", "1.0 kB", "4.1 kbit/s"), Arrays.asList(text(R.id.txt_download_1),
                text(R.id.txt_download_2), text(R.id.txt_upload_1), text(R.id.txt_upload_2)));
    }

    private VpnProfile saved(String name, long lastUsed) {
        // Saves a profile that differs from the others only by name and mLastUsed. The shortcut
        // test uses mLastUsed to rank recency.
        VpnProfile p = new VpnProfile(name);
        p.mCaFilename = p.mClientCertFilename = p.mClientKeyFilename = "[[INLINE]]x";
        p.mLastUsed = lastUsed;
        ProfileManager.getInstance(home).addProfile(p);
        return p;
    }

    private Set<String> shortcutIds() {
        // Pausing and resuming home makes it rebuild its dynamic shortcuts before they are read.
        controller.pause().resume();
        Set<String> ids = new HashSet<>();
        for (ShortcutInfo si : home.getSystemService(ShortcutManager.class).getDynamicShortcuts())
            ids.add(si.getId());
        return ids;
    }

    @Test
    public void shortcutsForDisconnectAndRecentProfilesStartThemAndGoWithThem() {
        // A limit of 3 leaves room for the disconnect shortcut plus the two most recently used
        // profiles.
        shadowOf(home.getSystemService(ShortcutManager.class)).setMaxShortcutCountPerActivity(3);
        VpnProfile a = saved("A", 1), b = saved("B", 3), c = saved("C", 2);
        // B (3) and C (2) are the most recent, so A (1) gets no shortcut.
        assertEquals(new HashSet<>(Arrays.asList("disconnectVPN", b.getUUIDString(), c.getUUIDString())), shortcutIds());
        ProfileManager.getInstance(home).removeProfile(home, b);
        // Once B is removed, its shortcut goes away and A fills the freed slot.
        assertEquals(new HashSet<>(Arrays.asList("disconnectVPN", c.getUUIDString(), a.getUUIDString())), shortcutIds());
        Intent launch = null;
        for (ShortcutInfo si : home.getSystemService(ShortcutManager.class).getDynamicShortcuts())
            if (si.getId().equals(a.getUUIDString()))
                launch = si.getIntent();
        // A's shortcut intent is run through LaunchVPN. Granting permission then connects A, not
        // the other saved profile.
        LaunchVPN screen = Robolectric.buildActivity(LaunchVPN.class, launch).setup().get();
        answer(screen, Activity.RESULT_OK);
        assertEquals("Disconnect", text(R.id.btn_state));
        assertEquals(a.getUUIDString(), VpnStatus.getLastConnectedVPNProfile());
    }
}
