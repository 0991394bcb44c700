package free.vpn.unblock.chavi.indiaVpn;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNStatusService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import free.vpn.unblock.chavi.indiaVpn.home.VPNHome;
import free.vpn.unblock.chavi.indiaVpn.launcher.Launcher;
import free.vpn.unblock.chavi.indiaVpn.localData.DataCreator;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;
import free.vpn.unblock.chavi.indiaVpn.localData.VpnSetDataBase;
import free.vpn.unblock.chavi.indiaVpn.utils.ApplicationConstant;

import profileserver.ProfileServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the Android host does in these tests: Robolectric keeps static fields between tests, so
 * the app's process-wide state is reset first; started services are run and bound services are
 * handed their real binders.
 */
public final class TestSupport {

    /**
     * Collections and maps are emptied in place, Long fields set to 0 and the rest set to null. A
     * renamed field throws NoSuchFieldException here, so every test's setUp fails. A primitive
     * field other than long cannot take null and throws.
     */
    public static void resetProcess() throws Exception {
        for (Object[] f : new Object[][]{{ProfileManager.class, "instance"}, {VpnSetDataBase.class, "INSTANCE"},
                {DataCreator.class, "instance"}, {DataCreator.class, "dataBase"}, {VpnStatus.class, "lastState"},
                {VpnStatus.class, "lastLevel"}, {VpnStatus.class, "lastConnectedVPN"}, {VpnStatus.class, "lastIn"},
                {VpnStatus.class, "lastOut"}, {VpnStatus.class, "stateListeners"}, {VpnStatus.class, "logListeners"},
                {VpnStatus.class, "byteCountListeners"}, {VpnStatus.class, "logbuffer"},
                {OpenVPNStatusService.class, "sCachedPasswords"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Collection)
                ((Collection<?>) value).clear();
            else if (value instanceof Map)
                ((Map<?, ?>) value).clear();
            else if (value instanceof Long)
                field.set(null, 0L);
            else
                field.set(null, null);
        }
        // The app's own statics are not in the list above and are reset directly.
        ApplicationConstant.vpnUsedProfile = null;
        ApplicationConstant.selectedAppList.clear();
        // Each test has a new Application, so the binders are registered again after the statics
        // are cleared.
        bindServices();
    }

    /** Binding OpenVPNService or OpenVPNStatusService hands over the real service's binder. */
    private static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        // The binding is registered for this intent, START_SERVICE action included.
        Intent control = new Intent(app, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE);
        Intent status = new Intent(app, OpenVPNStatusService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(control, control.getComponent(),
                Robolectric.buildService(OpenVPNService.class, control).create().get().onBind(control));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(status, status.getComponent(),
                Robolectric.buildService(OpenVPNStatusService.class, status).create().get().onBind(status));
    }

    /** Starts the profile server stand-in on a free loopback port and points the app's base URL at it. */
    public static HttpServer serveProfiles(Context context) throws IOException {
        // Port 0 lets the system pick a free port. The actual port is read back below.
        HttpServer server = ProfileServer.start(0);
        new SetLocalPreferences(context).setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** The app's start: Launcher, then the home screen it opens. */
    public static ActivityController<VPNHome> startHome() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Launcher started home during its setup. Reusing that intent gives home the same extras.
        Intent home = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(VPNHome.class, home).setup();
    }

    /** Runs the services that the app started (the host only records startService). */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Empties the started-service queue. Only OpenVPNService is run, and other services are
        // dropped. startCommand is given flags 0 and startId 1.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(OpenVPNService.class.getName()))
                Robolectric.buildService(OpenVPNService.class, intent).create().startCommand(0, 1);
        }
    }

    /**
     * Taps Connect and plays the host: the system's VPN permission request (an intent for no
     * component here) is granted, a LaunchVPN that the app opens is run, and so is the service.
     */
    public static void connect(VPNHome home) throws InterruptedException {
        home.findViewById(R.id.btn_VpnStatus).performClick();
        Intent next = nextStartedActivity(home);
        assertNotNull("the app asked for nothing", next);
        // An intent with no component is the system's VPN permission request, and RESULT_OK grants
        // it.
        if (next.getComponent() == null)
            shadowOf(home).receiveResult(next, Activity.RESULT_OK, null);
        else
            Robolectric.buildActivity(LaunchVPN.class, next).setup();
        runStartedServices();
        idle();
    }

    /** Waits (bounded) for the activity that the app starts once the profile server answered. */
    public static Intent nextStartedActivity(Activity activity) throws InterruptedException {
        Intent next = null;
        // Polls for up to 800 × 25 ms = 20 s. It returns null on timeout instead of failing, so
        // callers assert.
        for (int i = 0; i < 800 && next == null; i++) {
            Thread.sleep(25);
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    public static void idle() {
        // Runs the tasks queued on the main looper. It does not wait for background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
