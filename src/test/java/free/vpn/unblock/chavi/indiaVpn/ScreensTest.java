/*
 * Robolectric tests of the screens reached from the home screen while no VPN is up. Each test
 * resets process-wide statics and starts Launcher, then VPNHome, through TestSupport. tap clicks a
 * view and returns the intent it started, menu opens the drawer first, and open checks that
 * intent's target class before building that activity. Images are compared by the drawable
 * resource id that Robolectric records. Only the locations test starts the local profile server,
 * so tearDown stops it only when it is set.
 */
package free.vpn.unblock.chavi.indiaVpn;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.VpnStatus;

import free.vpn.unblock.chavi.indiaVpn.fragmentDataSet.FragmentDataActivity;
import free.vpn.unblock.chavi.indiaVpn.home.VPNHome;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;
import free.vpn.unblock.chavi.indiaVpn.location.LocationSet;
import free.vpn.unblock.chavi.indiaVpn.shortcut.ShortActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's other screens, while disconnected. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private VPNHome home;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Reset comes first, since Robolectric keeps statics from earlier tests and home would
        // otherwise start on them.
        TestSupport.resetProcess();
        home = TestSupport.startHome().get();
    }

    @After
    public void tearDown() {
        if (server != null)
            server.stop(0);
    }

    /**
     * Takes the next recorded activity intent off the shadow's queue, or null when the click
     * started none.
     */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Returns the resource id the drawable was built from, for comparison with R.drawable values;
     * the view must be an ImageView.
     */
    static int flag(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The view with this id holds one container whose children are the list rows, so the child
     * counts below are row counts.
     */
    static ViewGroup rows(Activity a, int id) {
        return (ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }

    /**
     * The first tap only opens the drawer; the intent started by the entry is the one returned.
     */
    private Intent menu(int entry) {
        tap(R.id.linear_menu);
        return tap(entry);
    }

    /**
     * Checking the target class first makes a wrong screen fail as a plain mismatch; setup runs
     * create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void flagOpensTheLocationsWhereBackChangesNothingAndAChoiceIsFetched() throws Exception {
        server = TestSupport.serveProfiles(home);
        SetLocalPreferences prefs = new SetLocalPreferences(home);
        // On the first visit, Back finishes the screen, and its result leaves no location stored,
        // the globe image shown and the detail text hidden.
        Intent request = tap(R.id.image_logout);
        LocationSet screen = open(LocationSet.class, request);
        screen.findViewById(R.id.liear_back).performClick();
        assertTrue(screen.isFinishing());
        // Hands the screen's result code to home, as the system would when the screen closes.
        shadowOf(home).receiveResult(request, shadowOf(screen).getResultCode(), null);
        assertNull(prefs.getUserLocation());
        assertEquals(R.drawable.ic_globe_location, flag(home.findViewById(R.id.image_logout)));
        assertEquals(View.GONE, home.findViewById(R.id.txt_Detail).getVisibility());

        screen = open(LocationSet.class, request = tap(R.id.image_logout));
        ViewGroup list = rows(screen, R.id.recyview_location);
        StringBuilder shown = new StringBuilder();
        // On the second visit, this builds name=flag pairs, which shows the rows sorted by name,
        // each with its flag's entry name.
        for (int i = 0; i < list.getChildCount(); i++)
            shown.append(text(list.getChildAt(i).findViewById(R.id.txt_countryName))).append('=').append(home.getResources()
                    .getResourceEntryName(flag(list.getChildAt(i).findViewById(R.id.img_country)))).append(' ');
        assertEquals("Australia=flag_au Canada=flag_ca France=flag_fr Germany=flag_de India=flag_in Japan=flag_jp "
                + "Singapore=flag_sg South Korea=flag_kr UK=flag_gb USA=flag_us ", shown.toString());
        // Row 5 is Japan, after Australia at 0 through India at 4; tapping it finishes the screen
        // and stores JAP with flag_jp.
        list.getChildAt(5).findViewById(R.id.rel_item).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("JAP", prefs.getUserLocation());
        assertEquals(R.drawable.flag_jp, prefs.getLocationImage());
        shadowOf(home).receiveResult(request, shadowOf(screen).getResultCode(), null);
        // The profile fetch is answered on the server's thread, so this polls up to 400 times at
        // 25 ms, about 10 s, running the main looper each round.
        for (int i = 0; i < 400 && !"JAP".equals(prefs.getProfileLocation()); i++) {
            Thread.sleep(25);
            TestSupport.idle();
        }
        assertEquals(R.drawable.flag_jp, flag(home.findViewById(R.id.image_logout)));
    }

    @Test
    public void usagePageShowsTrafficSoFar() {
        // With the counters zeroed by resetProcess, 5000/1024 = 4.88 shows as 4.9 kB and 3000/1024
        // = 2.93 shows as 2.9 kB.
        VpnStatus.updateByteCount(5000, 3000);
        FragmentDataActivity page = open(FragmentDataActivity.class, tap(R.id.linear_graph));
        assertEquals("Downloaded: 4.9 kB\nUploaded: 2.9 kB", text(page.findViewById(R.id.txt_body)));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        FragmentDataActivity page = open(FragmentDataActivity.class, menu(R.id.linear_about));
        assertEquals("India VPN\nVersion 1.0", text(page.findViewById(R.id.txt_body)));
    }

    @Test
    public void settingsAreStoredAndShownOnTheNextVisit() {
        // The three arrays line up by index: switch, preference key, default.
        int[] ids = {R.id.switch_showlog, R.id.switch_clearlog, R.id.switch_cm9fix, R.id.switch_tunmodule};
        String[] keys = {"showlogwindow", "clearlogconnect", "useCM9Fix", "loadTunModule"};
        boolean[] defaults = {true, true, false, false};
        FragmentDataActivity page = open(FragmentDataActivity.class, menu(R.id.linear_setting));
        for (int i = 0; i < ids.length; i++) {
            CompoundButton s = page.findViewById(ids[i]);
            // Each switch starts at its default, and one click flips it.
            assertEquals(defaults[i], s.isChecked());
            s.performClick();
        }
        page = open(FragmentDataActivity.class, menu(R.id.linear_setting));
        for (int i = 0; i < ids.length; i++) {
            // getBoolean falls back to the default, so a key that was never written fails here;
            // the reopened switches must also show the flipped values.
            assertEquals(!defaults[i], Preferences.getDefaultSharedPreferences(home).getBoolean(keys[i], defaults[i]));
            assertEquals(!defaults[i], ((CompoundButton) page.findViewById(ids[i])).isChecked());
        }
    }

    @Test
    public void favouritesAddOpenAndRemoveLinksAndApps() {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Main");
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        // A launcher activity in the shadow package manager gives the app's chooser an entry to
        // pick.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(mail, launchable);

        ShortActivity fav = open(ShortActivity.class, tap(R.id.linear_gotofavoute));
        // An empty link is refused with a toast and adds no row.
        fav.findViewById(R.id.btn_add_link).performClick();
        assertEquals("Please enter a link", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(fav, R.id.recyview_short).getChildCount());
        ((EditText) fav.findViewById(R.id.edt_link)).setText("example.com");
        fav.findViewById(R.id.btn_add_link).performClick();
        fav.findViewById(R.id.btn_add_app).performClick();
        ShadowAlertDialog choose = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Picks the registered activity by its class name; indexOf gives -1 if it is not listed.
        choose.clickOnItem(Arrays.asList(choose.getItems()).indexOf("org.example.mail.Main"));

        fav = open(ShortActivity.class, tap(R.id.linear_gotofavoute));
        ViewGroup list = rows(fav, R.id.recyview_short);
        assertEquals(2, list.getChildCount());
        list.getChildAt(0).performClick();
        Intent browse = shadowOf(fav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://example.com", browse.getAction() + " " + browse.getDataString());
        list.getChildAt(1).performClick();
        assertEquals(mail, shadowOf(fav).getNextStartedActivity().getComponent());

        // A long click removes a row; the list is read again after each removal, and the remaining
        // row shows the app's package.
        list.getChildAt(0).performLongClick();
        list = rows(fav, R.id.recyview_short);
        assertEquals(1, list.getChildCount());
        assertEquals("org.example.mail", text(list.getChildAt(0).findViewById(R.id.txt_item_detail)));
        list.getChildAt(0).performLongClick();
        assertEquals(0, rows(fav, R.id.recyview_short).getChildCount());
    }

    @Test
    public void shareSendsTheLinkAndDrawerEntriesOpenTheirScreen() {
        Intent send = tap(R.id.linear_gotoShare);
        assertEquals(Intent.ACTION_SEND + " text/plain Please install IndiaVpn  at: https://play.google.com/store/apps/"
                + "details?id=free.vpn.unblock.chavi.indiaVpn", send.getAction() + " " + send.getType() + " "
                + send.getStringExtra(Intent.EXTRA_TEXT));
        DrawerLayout drawer = home.findViewById(R.id.drawer_homevpn);
        // The menu button toggles the drawer open and shut.
        tap(R.id.linear_menu);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        tap(R.id.linear_menu);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        String opened = "";
        for (int entry : new int[]{R.id.linear_add_favorite, R.id.linearmenu_graph, R.id.linear_location,
                R.id.linear_share, R.id.linear_about, R.id.linear_setting}) {
            Intent next = menu(entry);
            // Each entry's label is the short class name, or the action when no component is
            // named, with the regex dropping everything up to the last dot, then the pageSet extra
            // or 0. So android.intent.action.SEND becomes SEND0, and every entry also closes the
            // drawer.
            opened += (next.getComponent() == null ? next.getAction() : next.getComponent().getClassName())
                    .replaceAll(".*\\.", "") + next.getIntExtra("pageSet", 0) + " ";
            assertFalse(drawer.isDrawerOpen(Gravity.START));
        }
        assertEquals("ShortActivity0 FragmentDataActivity1 LocationSet0 SEND0 FragmentDataActivity2 "
                + "FragmentDataActivity3 ", opened);
    }

    @Test
    public void backWhileDisconnectedAsksBeforeExit() {
        home.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", text(ask.findViewById(R.id.txt_center)));
        // btnReconnect only dismisses the exit question and keeps home open, while btnCancel
        // finishes home.
        ask.findViewById(R.id.btnReconnect).performClick();
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(home.isFinishing());
    }
}
