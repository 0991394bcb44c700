/*
 * Robolectric tests of the connected state. Before each test the process is reset, home is
 * started, profiles are served from a local HTTP server and a VPN is connected. alarmFires plays
 * the one-hour alarm by cancelling it and calling AlarmReceiver directly, then builds the prompt
 * that the receiver starts. The tests then press keep or disconnect, let the prompt time out,
 * press back on home, or switch location. The server is stopped after each test.
 */
package free.vpn.unblock.chavi.indiaVpn;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.activities.DisconnectOneHourVPN;
import de.blinkt.openvpn.core.VpnStatus;

import free.vpn.unblock.chavi.indiaVpn.home.AlarmReceiver;
import free.vpn.unblock.chavi.indiaVpn.home.VPNHome;
import free.vpn.unblock.chavi.indiaVpn.launcher.Launcher;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;
import free.vpn.unblock.chavi.indiaVpn.location.LocationSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home screen and the one-hour prompt do while a VPN is connected. */
@RunWith(RobolectricTestRunner.class)
public class ConnectedScreensTest {
    private HttpServer server;
    private VPNHome home;
    private SetLocalPreferences prefs;
    private AlarmManager alarms;
    /**
     * Kept as a controller so a test can move the prompt through its lifecycle.
     */
    private ActivityController<DisconnectOneHourVPN> promptScreen;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetProcess();
        home = TestSupport.startHome().get();
        server = TestSupport.serveProfiles(home);
        prefs = new SetLocalPreferences(home);
        alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        TestSupport.connect(home);
        // Every test starts from a live VPN, so a failed connect shows up here rather than in the
        // tests below.
        assertTrue(VpnStatus.isVPNActive());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The one-shot alarm is delivered (and so gone); the prompt it opens runs. */
    private DisconnectOneHourVPN alarmFires() {
        // Cancelling the alarm takes it off the schedule, so a later getNextScheduledAlarm finds
        // only a newly set one.
        PendingIntent due = shadowOf(alarms).getNextScheduledAlarm().operation;
        alarms.cancel(due);
        Application app = RuntimeEnvironment.getApplication();
        // Calls onReceive directly with the alarm's saved intent, without sending a broadcast.
        new AlarmReceiver().onReceive(app, shadowOf(due).getSavedIntent());
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(DisconnectOneHourVPN.class.getName(), open.getComponent().getClassName());
        // NEW_TASK is required because the prompt is started from the application context, not
        // from an activity.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        promptScreen = Robolectric.buildActivity(DisconnectOneHourVPN.class, open).setup();
        TestSupport.idle();
        return promptScreen.get();
    }

    /**
     * Checks shared by both disconnect paths: VPN off, stored location "DEF", prompt finishing,
     * and home back at "Connect".
     */
    private void assertDisconnected(Activity prompt) {
        assertFalse(VpnStatus.isVPNActive());
        assertEquals("DEF", prefs.getProfileLocation());
        assertTrue(prompt.isFinishing());
        assertEquals("Connect", ((Button) home.findViewById(R.id.btn_state)).getText().toString());
    }

    @Test
    public void keepSetsTheAlarmAgainAndOpensTheLauncher() {
        DisconnectOneHourVPN prompt = alarmFires();
        // btnCancel is the button that keeps the VPN.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(prompt.isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm again = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(again.operation).getSavedIntent().getComponent().getClassName());
        // The new alarm must fall about an hour ahead: 3600 seconds, within 5 seconds.
        assertEquals(3600, Math.round((again.triggerAtTime - System.currentTimeMillis()) / 1000.0), 5);
        assertTrue(VpnStatus.isVPNActive());
    }

    @Test
    public void disconnectStopsTheVpnAndStoresLocationDef() {
        DisconnectOneHourVPN prompt = alarmFires();
        // The button with id btnReconnect is the one that disconnects.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReconnect).performClick();
        TestSupport.idle();
        assertDisconnected(prompt);
    }

    @Test
    public void noAnswerFor40SecondsDisconnects() {
        DisconnectOneHourVPN prompt = alarmFires();
        Dialog shown = ShadowDialog.getLatestDialog();
        promptScreen.pause().stop().restart().start().resume(); // the user leaves the prompt and comes back
        // Returning to the prompt must reuse the same dialog, not show a second one.
        assertSame(shown, ShadowDialog.getLatestDialog());
        // Idling 39 seconds and then 1 more shows the disconnect happens at 40 seconds and not
        // before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
        assertTrue(VpnStatus.isVPNActive());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertDisconnected(prompt);
    }

    @Test
    public void backWhileConnectedLeavesWithoutAsking() {
        Dialog before = ShadowDialog.getLatestDialog();
        // Back on home while connected shows no dialog, finishes home and leaves the VPN running.
        home.onBackPressed();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(home.isFinishing());
        assertTrue(VpnStatus.isVPNActive());
    }

    @Test
    public void locationChosenWhileConnectedIsFetchedAndLaunched() throws Exception {
        String first = VpnStatus.getLastConnectedVPNProfile();
        // Counts timer threads before the switch, so the end of the test can show that the old
        // connection's timer thread went away.
        long timers = timerThreads();
        home.findViewById(R.id.image_logout).performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        LocationSet screen = Robolectric.buildActivity(LocationSet.class, request).setup().get();
        // Row 9 is the entry that the assertions below show as "USA" with the US flag.
        ScreensTest.rows(screen, R.id.recyview_location).getChildAt(9).performClick();
        // Passes the location screen's result code back to home, as the system would when that
        // screen closes.
        shadowOf(home).receiveResult(request, shadowOf(screen).getResultCode(), null);
        Intent next = TestSupport.nextStartedActivity(home);
        assertEquals("USA", prefs.getProfileLocation());
        assertEquals(R.drawable.flag_us, ScreensTest.flag(home.findViewById(R.id.image_logout)));
        assertEquals(LaunchVPN.class.getName(), next.getComponent().getClassName());
        // The new launch names a different profile key from the one connected at the start.
        assertNotEquals(first, next.getStringExtra(LaunchVPN.EXTRA_KEY));
        // Polls up to 40 × 25 ms, about one second, for the old timer thread to end, because it
        // exits asynchronously.
        for (int i = 0; i < 40 && timerThreads() > timers; i++)
            Thread.sleep(25);
        assertEquals("the new connection's one-hour stop replaces the old one", timers, timerThreads());
    }

    /**
     * Counts live threads whose names start with "Timer-", the default naming of java.util.Timer
     * threads.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
