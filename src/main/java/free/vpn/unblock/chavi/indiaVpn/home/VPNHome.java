/*
 * Home screen activity that runs the connect and disconnect cycle. A tap on the connect area
 * fetches a profile for the stored location over HTTP and saves its fields to local preferences.
 * Stored VPN profiles are then replaced by the imported one and it is launched, while a connecting
 * dialog, a one-hour timer and a one-hour alarm are set. Between onResume and onPause the activity
 * listens to VpnStatus and mirrors state and traffic onto the button label, icon and counters; the
 * label text doubles as the connected state that the click and back handlers test. Results from
 * the location and disconnect screens, and the START_VPN_PROFILE re-entry, arrive through
 * onActivityResult. It also keeps launcher shortcuts in step with stored profiles ordered by last
 * use, and shows banner, dialog and interstitial ads.
 */
package free.vpn.unblock.chavi.indiaVpn.home;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.activities.CheckVpnStatus;
import de.blinkt.openvpn.activities.DisconnectVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IServiceStatus;
import de.blinkt.openvpn.core.LogItem;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNStatusService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnProfileHelper;
import de.blinkt.openvpn.core.VpnStatus;

import free.vpn.unblock.chavi.indiaVpn.R;
import free.vpn.unblock.chavi.indiaVpn.fragmentDataSet.FragmentDataActivity;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;
import free.vpn.unblock.chavi.indiaVpn.location.LocationSet;
import free.vpn.unblock.chavi.indiaVpn.retrofit.SelectedAppList;
import free.vpn.unblock.chavi.indiaVpn.retrofit.VPNProfileModel;
import free.vpn.unblock.chavi.indiaVpn.retrofit.retrofitCommon;
import free.vpn.unblock.chavi.indiaVpn.shortcut.ShortActivity;
import free.vpn.unblock.chavi.indiaVpn.utils.ApplicationConstant;
import free.vpn.unblock.chavi.indiaVpn.utils.VpnCommonUtils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Response;

public class VPNHome extends AppCompatActivity implements VpnStatus.StateListener, VpnStatus.LogListener, VpnStatus.ByteCountListener {
    /**
     * Public static ad views built once in onCreate. adViewDialog is re-inserted into
     * connectDialog and exitDialog layouts; adViewDialogDisconnect is only created and loaded in
     * this class.
     */
    public static AdView adViewDialog, adViewDialogDisconnect;
    /**
     * Request code of the broadcast PendingIntent to AlarmReceiver; alarmPopup and
     * stopAlarmManager act on that same PendingIntent, so set and cancel match the same alarm.
     */
    private static final int ALARM_REQUEST_CODE = 133;
    /**
     * Reloaded in onAdClosed so that the next isLoaded check, after a dialog dismissal or a
     * disconnect result, can find a fresh ad.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Each of the three AsyncTask builders overwrites this field, so it only refers to the most
     * recently started step of the import chain.
     */
    private AsyncTask<Void, Void, Integer> mProfileAdd;
    /**
     * Request codes told apart in onActivityResult: 82 for the disconnect screen, 80 for the
     * location screen, 70 for the password and permission re-entry.
     */
    private static final int DISCONNECT_VPN_PROFILE = 82;
    private static final int RESTART_VPN_PROFILE = 80;
    private static final int START_VPN_PROFILE = 70;
    RelativeLayout connect;
    /**
     * Its text is the UI's connection state: setUpdateStatus writes "Connect" or "Disconnect", and
     * the click and back handlers compare it with "CONNECT" ignoring case, so relabelling it
     * changes behaviour.
     */
    Button btn_state;
    TextView downlodKb, downLoadBit, uploadKb, uploadBitSecond, connectStatus;
    ImageView imgLocation;
    ImageView imageViewConnect;
    private LinearLayout linear_graph, linear_menu, linear_setting;
    private LinearLayout linear_gotofavoute, linear_gotoShare;
    private LinearLayout linearMenu_favorite, linearMenu_graph, linearMenu_location,
            linearMenu_share, linearMenu_about;
    private DrawerLayout drawerHomePage;
    Dialog dialogConnect;
    private AdView mAdView;
    /**
     * Passed to needUserPWInput and, when not null, cached in the status service by mConnection;
     * setVpnProfilePassWord fills the keystore one from stored preferences.
     */
    private String mTransientAuthPW;
    private String mTransientCertOrPCKS12PW;
    /**
     * The START_VPN_PROFILE result path calls loadVpnProfile only while this is false.
     */
    boolean mLogdata = false;
    VpnProfileHelper vpnProfileHelper;
    /**
     * Built once in onCreate with flags 0 and reused by alarmPopup and stopAlarmManager.
     */
    PendingIntent pendingIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vpn_home);
        // Must run before the listeners below are attached, because it fills the view fields they
        // use.
        init();
        mAdView = findViewById(R.id.adView);
        // Mobile Ads is initialised before the first ad request so that later loadAd calls have an
        // initialised SDK.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestBanner);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requesting a new ad right after close keeps one ready for the next show.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // Built against this activity and kept in the static field, then added to dialog layouts
        // later instead of being created per dialog.
        adViewDialog = new AdView(VPNHome.this);
        adViewDialog.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adViewDialog.setAdUnitId("YOUR_DIALOG_AD_UNIT_ID");
        AdRequest adRequestDialog = new AdRequest.Builder().build();
        adViewDialog.loadAd(adRequestDialog);

        adViewDialogDisconnect = new AdView(VPNHome.this);
        adViewDialogDisconnect.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adViewDialogDisconnect.setAdUnitId("YOUR_DISCONNECT_DIALOG_AD_UNIT_ID");
        AdRequest adRequestDialog2 = new AdRequest.Builder().build();
        adViewDialogDisconnect.loadAd(adRequestDialog2);

        adViewDialog.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // The PendingIntent targets AlarmReceiver with ALARM_REQUEST_CODE; alarmPopup schedules it
        // one hour ahead.
        pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE,
                new Intent(this, AlarmReceiver.class), 0);

        imgLocation.setOnClickListener(v -> gotoLocation());
        linear_graph.setOnClickListener(v -> gotoCheckUasge());
        linear_setting.setOnClickListener(v -> {
            gotoSettings();
            drawerHomePage.closeDrawers();
        });
        linear_gotofavoute.setOnClickListener(v -> gotoAddFavourite());
        linearMenu_favorite.setOnClickListener(v -> {
            gotoAddFavourite();
            drawerHomePage.closeDrawers();
        });
        linearMenu_graph.setOnClickListener(v -> {
            gotoCheckUasge();
            drawerHomePage.closeDrawers();
        });
        linearMenu_location.setOnClickListener(v -> {
            gotoLocation();
            drawerHomePage.closeDrawers();
        });
        linearMenu_share.setOnClickListener(v -> {
            gotoShare();
            drawerHomePage.closeDrawers();
        });
        linear_gotoShare.setOnClickListener(v -> gotoShare());
        linearMenu_about.setOnClickListener(v -> {
            gotoAbout();
            drawerHomePage.closeDrawers();
        });
        linear_menu.setOnClickListener(v -> {
            if (drawerHomePage.isDrawerOpen(Gravity.START)) {
                drawerHomePage.closeDrawers();
            } else {
                drawerHomePage.openDrawer(Gravity.START);
            }
        });

        // Label "Connect" means disconnected: the button is disabled to block repeat taps until
        // setUpdateStatus or setDisconnect enables it again. Any other label opens DisconnectVPN
        // for a result.
        connect.setOnClickListener(v -> {
            if (btn_state.getText().toString().equalsIgnoreCase("CONNECT")) {
                connect.setEnabled(false);
                SetLocalPreferences localPreferences = new SetLocalPreferences(VPNHome.this);
                // With no stored location, "def" is sent; for example, a first launch fetches the
                // "def" profile.
                getApiProfile(localPreferences.getUserLocation() != null ? localPreferences.getUserLocation() : "def", VPNHome.this);
                connectStatus.setVisibility(View.VISIBLE);
                connectStatus.setText("Connection progress");
                connectDialog(VPNHome.this);
                // Sets the one-hour alarm; a later call replaces an earlier alarm for the same
                // PendingIntent.
                alarmPopup();
            } else {
                connect.setEnabled(false);
                startActivityForResult(new Intent(VPNHome.this, DisconnectVPN.class), DISCONNECT_VPN_PROFILE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dynamic shortcuts need API 25, matching the RequiresApi mark on updateDynamicShortcuts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            updateDynamicShortcuts();
        }
        // State and byte-count listeners are attached only while visible; the log listener is
        // attached in startCheckVPN and removed only in onDestroy.
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
        // Refreshes the location flag, since the location screen or a fetched profile may have
        // changed the stored location.
        getImages();
    }

    @Override
    public void onPause() {
        super.onPause();
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VpnStatus.removeLogListener(this);
    }

    /**
     * Reconciles dynamic shortcuts with stored profiles: one disconnect shortcut plus one per most
     * recently used profile, up to the per-activity limit minus one. Existing shortcuts are
     * updated when the label or stored version differs, removed or disabled when their profile is
     * gone, and removed when they fall out of the top list. The batches then apply in the order
     * update, remove, add, disable.
     */
    @RequiresApi(value = Build.VERSION_CODES.N_MR1)
    void updateDynamicShortcuts() {

        PersistableBundle extras = new PersistableBundle();
        extras.putInt("version", SHORTCUT_VERSION);

        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        // When the system rate-limits shortcut changes, nothing is touched; the next onResume
        // tries again.
        if (shortcutManager.isRateLimitingActive())
            return;

        List<ShortcutInfo> oldShortcuts = shortcutManager.getDynamicShortcuts();
        // One slot is kept for the disconnect shortcut; for example, a limit of 5 leaves 4 profile
        // shortcuts.
        int NUMBER_OF_ALLOWED_SHORTCUTS = shortcutManager.getMaxShortcutCountPerActivity() - 1;

        ShortcutInfo disconnectShortcut = new ShortcutInfo.Builder(this, "disconnectVPN")
                .setShortLabel("Disconnect")
                .setLongLabel("Disconnect VPN")
                .setIntent(new Intent(this, DisconnectVPN.class).setAction("de.blinkt.openvpn.DISCONNECT_VPN"))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_cancel))
                .setExtras(extras)
                .build();

        List<ShortcutInfo> newShortcuts = new LinkedList<>();
        List<ShortcutInfo> updateShortcuts = new LinkedList<>();
        List<String> deleteShortcuts = new LinkedList<>();
        List<String> disableshortcuts = new LinkedList<>();

        // The LRU comparator puts the newest mLastUsed first, so pollFirst yields the most recent
        // profiles. Profiles comparing as 0 (same time and name) are kept only once by the set.
        TreeSet<VpnProfile> allProfiles = new TreeSet<>(new VpnProfileLRUComparator());
        allProfiles.addAll(ProfileManager.getInstance(this).getProfiles());
        LinkedList<VpnProfile> toAdd = new LinkedList<>();

        // Takes the smaller count; with 4 slots and 3 profiles, all 3 are queued.
        int numProfiles = Math.min(NUMBER_OF_ALLOWED_SHORTCUTS, allProfiles.size());
        for (int i = 0; i < numProfiles; i++)
            toAdd.add(allProfiles.pollFirst());

        // update exsisting profiles
        boolean setDisconnect = true;

        for (ShortcutInfo si : oldShortcuts) {
            if (si.getId().equals("disconnectVPN")) {
                // A disconnect shortcut without extras or with another version is rebuilt; either
                // way it is marked present so it is not added again.
                if (si.getExtras() == null || si.getExtras().getInt("version") != SHORTCUT_VERSION)
                    updateShortcuts.add(disconnectShortcut);
                setDisconnect = false;
            } else {

                VpnProfile vpnProfile = ProfileManager.get(this, si.getId());
                // The shortcut's id is a profile UUID string; a missing or deleted profile has its
                // shortcut disabled if enabled, dropped if not pinned, and is then skipped.
                if (vpnProfile == null || vpnProfile.profileDeleted) {

                    if (si.isEnabled()) {
                        disableshortcuts.add(si.getId());
                        deleteShortcuts.add(si.getId());
                    }

                    if (!si.isPinned())
                        deleteShortcuts.add(si.getId());

                    continue;
                } else if (toAdd.contains(vpnProfile))
                    toAdd.remove(vpnProfile);
                else
                    deleteShortcuts.add(vpnProfile.getUUIDString());


                // A renamed profile or an older version stamp triggers a rebuilt shortcut via
                // createShortcut.
                if (!vpnProfile.getName().equals(si.getShortLabel())
                        || si.getExtras() == null ||
                        si.getExtras().getInt("version") != SHORTCUT_VERSION) {
                    updateShortcuts.add(createShortcut(vpnProfile));
                }
            }
        }

        // Only added when no existing disconnect shortcut was found in the loop.
        if (setDisconnect)
            newShortcuts.add(disconnectShortcut);


        // Remaining entries are top profiles that had no shortcut yet.
        for (VpnProfile p : toAdd)
            newShortcuts.add(createShortcut(p));

        if (updateShortcuts.size() > 0)
            shortcutManager.updateShortcuts(updateShortcuts);

        if (deleteShortcuts.size() > 0)
            shortcutManager.removeDynamicShortcuts(deleteShortcuts);

        if (newShortcuts.size() > 0)
            shortcutManager.addDynamicShortcuts(newShortcuts);

        // Pinned shortcuts whose profile is gone stay visible but disabled, with this message.
        if (disableshortcuts.size() > 0)
            shortcutManager.disableShortcuts(disableshortcuts, "VpnProfile does not exist anymore.");

    }

    /**
     * Orders by mName; the same object compares equal, and a null profile or null name sorts
     * before any non-null one.
     */
    static class VpnProfileNameComparator implements Comparator<VpnProfile> {
        @Override
        public int compare(VpnProfile o1, VpnProfile o2) {
            if (o1 == o2)
                return 0;
            if (o1 == null)
                return -1;
            if (o2 == null)
                return 1;

            if (o1.mName == null)
                return -1;
            if (o2.mName == null)
                return 1;

            return o1.mName.compareTo(o2.mName);
        }
    }

    /**
     * Sorts by mLastUsed descending, ties broken by name; for example, mLastUsed 200 against 100
     * returns -1, so the 200 profile comes first.
     */
    static class VpnProfileLRUComparator implements Comparator<VpnProfile> {
        VpnProfileNameComparator nameComparator = new VpnProfileNameComparator();

        @Override
        public int compare(VpnProfile o1, VpnProfile o2) {
            if (o1 == o2)
                return 0;
            if (o1 == null)
                return -1;
            if (o2 == null)
                return 1;

            if (o1.mLastUsed > o2.mLastUsed)
                return -1;
            if (o1.mLastUsed < o2.mLastUsed)
                return 1;

            return nameComparator.compare(o1, o2);
        }
    }

    /**
     * Written into every shortcut's extras; changing it makes updateDynamicShortcuts rebuild each
     * existing shortcut on the next resume.
     */
    static final int SHORTCUT_VERSION = 1;

    /**
     * The shortcut id is the profile's UUID string, which updateDynamicShortcuts later feeds to
     * ProfileManager.get. The intent opens LaunchVPN with that UUID and EXTRA_HIDELOG set.
     */
    @RequiresApi(Build.VERSION_CODES.N_MR1)
    ShortcutInfo createShortcut(VpnProfile last) {
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClass(this, LaunchVPN.class);
        shortcutIntent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", last.getUUID().toString());
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("EXTRA_HIDELOG", true);
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("version", SHORTCUT_VERSION);


        return new ShortcutInfo.Builder(this, last.getUUIDString())
                .setShortLabel(last.getName())
                .setLongLabel(getString(R.string.qs_connect, last.getName()))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_vpn_key))
                .setIntent(shortcutIntent)
                .setExtras(extras)
                .build();
    }

    /**
     * The profile is saved first so that LaunchVPN can find it by the UUID passed in the intent
     * extra.
     */
    private void startVPN(VpnProfile profile) {
        getPM().saveProfile(this, profile);
             Intent intent = new Intent(this, LaunchVPN.class);
            intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", profile.getUUID().toString());
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
    }

    private ProfileManager getPM() {
        return ProfileManager.getInstance(this);
    }

    /**
     * Maps state names to UI on the UI thread: CONNECTED shows "Disconnect" and the pause icon;
     * DISCONNECTED shows "Connect" and zeroes the four counters; NOPROCESS shows "Connect" without
     * zeroing. Any other state, such as an intermediate one, leaves the UI unchanged, so the
     * button stays disabled until one of these three arrives.
     */
    private void setUpdateStatus(final TextView txtStatus, final String vpnStatusValue, final Button btnConnectState) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (vpnStatusValue.equals("CONNECTED")) {
                    btnConnectState.setText("Disconnect");
                    connect.setEnabled(true);
                    txtStatus.setText("connected");
                    txtStatus.setVisibility(View.VISIBLE);

                    imageViewConnect.setImageResource(R.drawable.ic_round_pause_button);
                } else if (vpnStatusValue.equals("DISCONNECTED")) {
                    btnConnectState.setText("Connect");
                    connect.setEnabled(true);
                    downLoadBit.setText("0.0 bit/s");
                    downlodKb.setText("0.0 kB");
                    uploadBitSecond.setText("0.0 bit/s");
                    uploadKb.setText("0.0 kB");

                    imageViewConnect.setImageResource(R.drawable.ic_play_button);
                    txtStatus.setVisibility(View.GONE);
                } else if (vpnStatusValue.equals("NOPROCESS")) {
                    btnConnectState.setText("Connect");
                    connect.setEnabled(true);
                    imageViewConnect.setImageResource(R.drawable.ic_play_button);
                    txtStatus.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * With no stored profile, VpnService.prepare decides the path: a non-null intent means VPN
     * permission is still needed, so the profile is imported and the permission asked for. Otherwise all
     * stored profiles are removed first so only the freshly fetched one remains.
     */
    private void changeVpnProfile(Activity context) {
        ProfileManager vpl = ProfileManager.getInstance(context);
        if (vpl.getProfiles().size() == 0) {
            Intent intent = VpnService.prepare(context);
            if (intent != null)
                addVpnProfilePermission(context);
            else
                addVpnProfileData(context);
        } else {
            for (VpnProfile vpnProfile : vpl.getProfiles())
                vpl.removeProfile(context, vpnProfile);

            addVpnProfileData(context);
        }
    }

    /**
     * Uses the stored app list when it has entries, otherwise the default list from
     * ApplicationConstant, then imports and starts through loadProfileTask.
     */
    private void addVpnProfileData(Activity context) {
        vpnProfileHelper = new VpnProfileHelper(context);
        SetLocalPreferences preferences = new SetLocalPreferences(context);
        if (preferences.getAppList() != null && !preferences.getAppList().isEmpty()) {
            loadProfileTask(preferences.getUserProfile(), preferences.getAppList());
        } else {
            loadProfileTask(preferences.getUserProfile(), ApplicationConstant.selectedAppList);
        }
    }

    /**
     * Same list choice as addVpnProfileData, but hands off to the permission path.
     */
    private void addVpnProfilePermission(Activity context) {
        vpnProfileHelper = new VpnProfileHelper(context);
        SetLocalPreferences preferences = new SetLocalPreferences(context);
        if (preferences.getAppList() != null && !preferences.getAppList().isEmpty()) {
            loadProfileTaskpermission(preferences.getUserProfile(), preferences.getAppList());
        } else {
            loadProfileTaskpermission(preferences.getUserProfile(), ApplicationConstant.selectedAppList);
        }
    }

    /**
     * Imports the profile on a background thread, then registers it on the UI thread, where the
     * helper asks for the VPN permission; onActivityResult starts the VPN once it is granted.
     */
    private void loadProfileTaskpermission(final String vpnProfile, final List<SelectedAppList> selectedAppList) {
        // Importing runs off the UI thread; userAddProfile runs in onPostExecute, on the UI
        // thread.
        mProfileAdd = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Integer doInBackground(Void... voids) {
                vpnProfileHelper.profileImport(vpnProfile);
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                vpnProfileHelper.userAddProfile(selectedAppList);
            }
        }.execute();
    }

    /**
     * First step of a two-task chain: import in the background, then vpnStartTask adds the profile
     * and starts it.
     */
    private void loadProfileTask(final String vpnProfile, final List<SelectedAppList> selectedAppList) {
        mProfileAdd = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Integer doInBackground(Void... voids) {
                vpnProfileHelper.profileImport(vpnProfile);
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                vpnStartTask(selectedAppList);
            }
        }.execute();
    }

    /**
     * After userAddProfile, the profile started is whatever ApplicationConstant.vpnUsedProfile
     * holds at that moment.
     */
    private void vpnStartTask(final List<SelectedAppList> selectedAppList) {
        mProfileAdd = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Integer doInBackground(Void... voids) {
                vpnProfileHelper.userAddProfile(selectedAppList);
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                startCheckVPN(ApplicationConstant.vpnUsedProfile);
            }
        }.execute();
    }

    /**
     * If the VPN is active with this same profile UUID, the disconnect screen opens instead of a
     * second start; otherwise the profile is saved and launched. Log and state listeners are
     * attached in either case.
     */
    private void startCheckVPN(VpnProfile vpnProfile) {
        if (VpnStatus.isVPNActive() && vpnProfile.getUUIDString().equals(VpnStatus.getLastConnectedVPNProfile())) {
            startActivity(new Intent(this, DisconnectVPN.class));
        } else {
            startVPN(vpnProfile);
        }
        VpnStatus.addLogListener(this);
        VpnStatus.addStateListener(this);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        // Only the state name is used; the message, resource id and level are ignored.
        setUpdateStatus(connectStatus, state, btn_state);
    }

    /**
     * Kept so that handerWorkEachinterval can cancel the previous one-hour run.
     */
    private Timer timer;

    /**
     * Schedules a single run one hour later (3,600,000 ms) that stops the VPN service; each call
     * cancels the run that an earlier connection scheduled.
     */
    private void handerWorkEachinterval() {
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        // check the VPN service again after one hour
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer's own thread, not the UI thread; the three calls open, stop
                // and then unbind in that order.
                CheckVpnStatus checkVpnStatus = new CheckVpnStatus();
                checkVpnStatus.serviceOpen(VPNHome.this);
                checkVpnStatus.stopService(VPNHome.this);
                checkVpnStatus.onPauseBind(VPNHome.this);
            }

        }, 3600000L);
    }

    /**
     * Fetches the profile for the given location and stores settings, credentials, type, location
     * and app list locally before rebuilding the VPN profile. Without network the connect button
     * is re-enabled at once, and so it is when the request or the profile setup fails.
     */
    private void getApiProfile(String profile, final Context context) {
        // Without network a toast is shown and the button is re-enabled straight away, with no
        // request sent.
        if (VpnCommonUtils.isConnectingToInternet(context)) {
            SetLocalPreferences localPreferences = new SetLocalPreferences(context);
            Log.e("baseUrl", "baseUrl=" + localPreferences.getBaseUrl());
            // The base URL comes from stored preferences; enqueue runs the call asynchronously and
            // delivers the callbacks on the main thread on Android.
            retrofitCommon.getAPIService(localPreferences.getBaseUrl()).getProfile(profile)
                    .enqueue(new retrofit2.Callback<VPNProfileModel>() {
                @Override
                public void onResponse(Call<VPNProfileModel> call, Response<VPNProfileModel> response) {
                    if (response.isSuccessful()) {
                        if (response != null && response.body() != null) {
                            try {
                                SetLocalPreferences preferences = new SetLocalPreferences(context);
                                // Every field is written before the profile rebuild below, because
                                // addVpnProfileData and addVpnProfilePermission read these
                                // preferences back.
                                preferences.setUserProfile(response.body().getSettings());
                                preferences.setUserName(response.body().getUsername());
                                preferences.setUserPassword(response.body().getPassword());
                                preferences.setOpenVpn(response.body().getType());
                                preferences.setProfileLocation(response.body().getLocation());
                                // A missing or empty app list from the server is replaced by the default
                                // list so the later profile setup always has one.
                                if (response.body().getAppList() != null && !response.body().getAppList().isEmpty()) {
                                    preferences.setAppList(response.body().getAppList());
                                } else {
                                    preferences.setAppList(ApplicationConstant.selectedAppList);
                                }
                                // Order: refresh the flag for the new location, restart the
                                // one-hour timer, then rebuild and launch the profile.
                                getImages();
                                handerWorkEachinterval();
                                changeVpnProfile(VPNHome.this);
                            } catch (Exception e) {
                                setDisconnect();
                            }
                        } else {
                            setDisconnect();
                        }
                    } else {
                        // A non-2xx response is handled the same as a failed request.
                        setDisconnect();
                    }
                }

                @Override
                public void onFailure(Call<VPNProfileModel> call, Throwable t) {
                    setDisconnect();
                }
            });
        } else {
            Toast.makeText(context, "please connect to internet", Toast.LENGTH_SHORT).show();
            setDisconnect();
        }
    }

    /**
     * Only re-enables the button and hides the status text; the label is left for setUpdateStatus.
     */
    private void setDisconnect() {
        connect.setEnabled(true);
        connectStatus.setVisibility(View.GONE);
    }

    /**
     * Three request codes: START_VPN_PROFILE handles permission or password re-entry,
     * RESTART_VPN_PROFILE reconnects after a location change, DISCONNECT_VPN_PROFILE may show the
     * interstitial.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_VPN_PROFILE) {
            if (resultCode == RESULT_OK) {
                // A non-zero result is the string resource of the credential still needed;
                // setVpnProfilePassWord supplies it and mConnection calls back here with
                // RESULT_OK, so the check runs again.
                int needpw = ApplicationConstant.vpnUsedProfile.needUserPWInput(mTransientCertOrPCKS12PW, mTransientAuthPW);
                if (needpw != 0) {
                    VpnStatus.updateStateString("USER_VPN_PASSWORD", "", R.string.state_user_vpn_password, ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);
                    setVpnProfilePassWord(needpw);
                } else {
                    if (!mLogdata) {
                        // With no password needed, the profile is marked recently used and OpenVPN
                        // is started.
                        loadVpnProfile();
                    }
                }
                SetLocalPreferences preferences = new SetLocalPreferences(VPNHome.this);
                // Marks a new launch in preferences on every RESULT_OK pass, including passes that
                // still ask for a password.
                preferences.setNewLaunch(true);
                Log.e("RESULT_OK---", "RESULT_OK");
            } else if (resultCode == RESULT_CANCELED) {
                Log.e("RESULT_CANCELED---", "RESULT_CANCELED");
                // A refused VPN permission is reported as NOTCONNECTED; on API 24+ an always-on
                // warning is also logged.
                VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "", R.string.state_user_vpn_permission_cancelled, ConnectionStatus.LEVEL_NOTCONNECTED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    VpnStatus.logError(R.string.nought_alwayson_warning);
                }
                Toast.makeText(this, "User vpn permission cancelled", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == RESTART_VPN_PROFILE) {
            // After a location change: if the label shows connected, the running service is
            // stopped first and a profile for the new location is fetched; otherwise the fetch
            // starts directly. Both paths disable the button and show the connecting dialog.
            if (resultCode == Activity.RESULT_OK) {
                getImages();
                if (!btn_state.getText().toString().equalsIgnoreCase("CONNECT")) {
                    try {
                        CheckVpnStatus checkVpnStatus = new CheckVpnStatus();
                        checkVpnStatus.serviceOpen(this);
                        checkVpnStatus.stopService(this);
                        checkVpnStatus.onPauseBind(this);

                        connect.setEnabled(false);
                        SetLocalPreferences localPreferences = new SetLocalPreferences(this);
                        if (localPreferences.getUserLocation() != null) {
                            getApiProfile(localPreferences.getUserLocation(), VPNHome.this);
                        } else {
                            getApiProfile("def", VPNHome.this);
                        }
                        connectStatus.setVisibility(View.VISIBLE);
                        connectStatus.setText("Connection progress");
                        connectDialog(this);
                    } catch (Exception e) {
                    }
                } else {
                    connect.setEnabled(false);
                    SetLocalPreferences localPreferences = new SetLocalPreferences(VPNHome.this);
                    if (localPreferences.getUserLocation() != null) {
                        getApiProfile(localPreferences.getUserLocation(), VPNHome.this);
                    } else {
                        getApiProfile("def", VPNHome.this);
                    }
                    connectStatus.setVisibility(View.VISIBLE);
                    connectStatus.setText("Connection progress");
                    connectDialog(VPNHome.this);
                }
                // The one-hour alarm is set again for the new connection.
                alarmPopup();
            }
        } else if (requestCode == DISCONNECT_VPN_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                // The interstitial is shown only if one has finished loading; otherwise only a log
                // line is written.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        }
    }

    /**
     * R.string.password means username and password auth, so both come from preferences onto the
     * profile; any other kind stores the saved password as the keystore password. Binding the
     * status service then leads to mConnection.
     */
    private void setVpnProfilePassWord(int value) {
        SetLocalPreferences preferences = new SetLocalPreferences(VPNHome.this);
        if (value == R.string.password) {
            ApplicationConstant.vpnUsedProfile.mUsername = preferences.getUserName();
            ApplicationConstant.vpnUsedProfile.mPassword = preferences.getUserPassword();
        } else {
            mTransientCertOrPCKS12PW = preferences.getUserPassword();
        }
        Intent intent = new Intent(this, OpenVPNStatusService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * One-shot connection: on connect it caches the transient passwords under the profile UUID,
     * re-enters onActivityResult as a granted START_VPN_PROFILE, then unbinds itself.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IServiceStatus status = IServiceStatus.Stub.asInterface(service);

            try {
                if (mTransientAuthPW != null)
                    status.setCachedPassword(ApplicationConstant.vpnUsedProfile.getUUIDString(), VpnProfile.TYPE_USERPASS, mTransientAuthPW);
                if (mTransientCertOrPCKS12PW != null)
                    status.setCachedPassword(ApplicationConstant.vpnUsedProfile.getUUIDString(), VpnProfile.TYPE_KEYSTORE, mTransientCertOrPCKS12PW);
                // This re-entry repeats the needUserPWInput check with the credentials just set.
                VPNHome.this.onActivityResult(START_VPN_PROFILE, Activity.RESULT_OK, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void loadVpnProfile() {
        // updateLRU refreshes the profile's last-use time, which decides its place in the shortcut
        // order.
        ProfileManager.updateLRU(this, ApplicationConstant.vpnUsedProfile);
        VPNLaunchHelper.startOpenVpn(ApplicationConstant.vpnUsedProfile, getBaseContext());
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }

    @Override
    public void newLog(LogItem logItem) {
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        // Totals are formatted as bytes and halved diffs as bits per second (a diffIn of 4096 shows
        // as 2048 per second), then posted to the UI thread since the callback may come from
        // another thread.
        final String downloadbit = OpenVPNService.humanReadableByteCount(in, false, getResources());
        // downloadbit and uploadbit hold the running totals, while downloadKb and struploadKb hold
        // the rates.
        final String downloadKb = OpenVPNService.humanReadableByteCount(diffIn / 2, true, getResources());
        final String uploadbit = OpenVPNService.humanReadableByteCount(out, false, getResources());
        final String struploadKb = OpenVPNService.humanReadableByteCount(diffOut / 2, true, getResources());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Totals are written to the *_1 views and rates to the *_2 views, whatever the
                // field names say.
                downLoadBit.setText(downloadbit);
                downlodKb.setText(downloadKb);
                uploadBitSecond.setText(uploadbit);
                uploadKb.setText(struploadKb);
            }
        });
    }

    /**
     * Colours the status bar on API 21+, binds every view field, then shows the stored location
     * flag.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatus));
        }
        connect = findViewById(R.id.btn_VpnStatus);
        btn_state = findViewById(R.id.btn_state);
        connectStatus = findViewById(R.id.txt_Detail);
        imgLocation = findViewById(R.id.image_logout);
        uploadBitSecond = findViewById(R.id.txt_upload_1);
        uploadKb = findViewById(R.id.txt_upload_2);
        downLoadBit = findViewById(R.id.txt_download_1);
        downlodKb = findViewById(R.id.txt_download_2);
        linear_graph = findViewById(R.id.linear_graph);
        drawerHomePage = findViewById(R.id.drawer_homevpn);
        linear_menu = findViewById(R.id.linear_menu);
        linearMenu_favorite = findViewById(R.id.linear_add_favorite);
        linearMenu_graph = findViewById(R.id.linearmenu_graph);
        linearMenu_location = findViewById(R.id.linear_location);
        linearMenu_share = findViewById(R.id.linear_share);
        linearMenu_about = findViewById(R.id.linear_about);
        imageViewConnect = findViewById(R.id.img_pause);
        linear_setting = findViewById(R.id.linear_setting);
        linear_gotofavoute = findViewById(R.id.linear_gotofavoute);
        linear_gotoShare = findViewById(R.id.linear_gotoShare);
        getImages();
    }

    /**
     * A null stored location, or a NullPointerException while resolving it, shows the globe icon.
     */
    private void getImages() {
        SetLocalPreferences preferences = new SetLocalPreferences(this);
        try {
            if (preferences.getProfileLocation() == null) {
                imgLocation.setImageResource(R.drawable.ic_globe_location);
            } else {
                imgLocation.setImageResource(getImageIcon(preferences.getProfileLocation()));
            }
        } catch (NullPointerException e) {
            imgLocation.setImageResource(R.drawable.ic_globe_location);
        }
    }

    /**
     * Maps location codes to flag drawables; "DEF" and any unmatched code give the globe. For
     * example, the lowercase "def" sent by the connect button falls to default and still gives the
     * globe. A null code throws NullPointerException in the switch, which getImages catches.
     */
    private int getImageIcon(String userLocation) {
        int vallue;
        switch (userLocation) {
            case "AUS":
                vallue = R.drawable.flag_au;
                break;
            case "CAN":
                vallue = R.drawable.flag_ca;
                break;
            case "FRA":
                vallue = R.drawable.flag_fr;
                break;
            case "GER":
                vallue = R.drawable.flag_de;
                break;
            case "IND":
                vallue = R.drawable.flag_in;
                break;
            case "JAP":
                vallue = R.drawable.flag_jp;
                break;
            case "SIN":
                vallue = R.drawable.flag_sg;
                break;
            case "KOR":
                vallue = R.drawable.flag_kr;
                break;
            case "UK":
                vallue = R.drawable.flag_gb;
                break;
            case "USA":
                vallue = R.drawable.flag_us;
                break;
            case "DEF":
                vallue = R.drawable.ic_globe_location;
                break;
            default:
                vallue = R.drawable.ic_globe_location;

                break;
        }
        return vallue;
    }

    /**
     * FragmentDataActivity picks its page from pageSet: 1 here, 2 in gotoAbout, 3 in gotoSettings.
     */
    private void gotoCheckUasge() {
        Intent startIntent = new Intent(VPNHome.this, FragmentDataActivity.class);
        startIntent.putExtra("pageSet", 1);
        startActivity(startIntent);
    }

    private void gotoLocation() {
        Intent startIntent = new Intent(VPNHome.this, LocationSet.class);
        // Started for a result so that onActivityResult can reconnect with the newly chosen
        // location.
        startActivityForResult(startIntent, RESTART_VPN_PROFILE);
    }

    private void gotoAddFavourite() {
        Intent startIntent = new Intent(VPNHome.this, ShortActivity.class);
        startActivity(startIntent);
    }

    /**
     * Sends a plain-text share whose address ends with this app's package name.
     */
    private void gotoShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Please install IndiaVpn " +
                " at: https://play.google.com/store/apps/details?id="
                + this.getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void gotoAbout() {
        Intent startIntent = new Intent(VPNHome.this, FragmentDataActivity.class);
        startIntent.putExtra("pageSet", 2);
        startActivity(startIntent);
    }

    private void gotoSettings() {
        Intent startIntent = new Intent(VPNHome.this, FragmentDataActivity.class);
        startIntent.putExtra("pageSet", 3);
        startActivity(startIntent);
    }

    /**
     * Shows a full-screen connecting dialog that ignores outside touches. It reuses the static
     * adViewDialog; if adding it throws, as addView does when the view still has a parent from an
     * earlier dialog, the dialog's own AdView loads instead.
     */
    private void connectDialog(Context ctx) {
        dialogConnect = new Dialog(ctx);
        dialogConnect.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogConnect.setContentView(R.layout.dialog_connect);
        dialogConnect.setCanceledOnTouchOutside(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogConnect.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogConnect.getWindow().setStatusBarColor(ContextCompat.getColor(ctx, R.color.colorStatus));
        }
        dialogConnect.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.dialog_bg));
        dialogConnect.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogConnect.show();
        LinearLayout linearLayout = dialogConnect.findViewById(R.id.linear_Ads);
        AdView mAdView0 = dialogConnect.findViewById(R.id.adView);
        try {
            linearLayout.addView(adViewDialog);
            linearLayout.setVisibility(View.VISIBLE);
            mAdView0.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("eeere", "errror");
            linearLayout.setVisibility(View.GONE);
            mAdView0.loadAd(new AdRequest.Builder().build());
            mAdView0.setVisibility(View.VISIBLE);
        }

        // The dialog closes itself after 12000 ms (12 seconds); the dismiss listener set below is
        // in place by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("dialogConnect", "dialogConnect");
                dialogConnect.dismiss();

            }

        }, 12000);

        dialogConnect.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("Dismiss", "Dismiss");
                // Every dismissal, timed or not, tries to show the interstitial.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });


    }

    /**
     * 60 * 60 seconds puts the alarm one hour from now in wall-clock time; RTC_WAKEUP fires it
     * even if the device is asleep.
     */
    public void alarmPopup() {
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.SECOND, 60 * 60);

        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, calender.getTimeInMillis(), pendingIntent);
    }

    /**
     * Cancels the pending alarm and clears the notification with id 1.
     */
    public void stopAlarmManager() {
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(pendingIntent);

        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(1);

    }

    @Override
    public void onBackPressed() {
        // While disconnected, back asks for confirmation; while connected, default back handling
        // runs.
        if (btn_state.getText().toString().equalsIgnoreCase("CONNECT")) {
            exitDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Exit confirmation that reuses the disconnect layout: btnCancel is labelled Yes and finishes
     * the activity, btnReconnect is labelled No and only closes the dialog. Ads follow the same
     * fallback as connectDialog.
     */
    private void exitDialog() {
        final Dialog dialog = new Dialog(VPNHome.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_disconnect);
        dialog.setCanceledOnTouchOutside(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(ContextCompat.getColor(VPNHome.this, R.color.colorStatus));
        }
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(VPNHome.this, R.drawable.dialog_bg));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView head = dialog.findViewById(R.id.txt_head);
        TextView center = dialog.findViewById(R.id.txt_center);
        head.setText("Exit");
        center.setText("Do you want to exit?");
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setText("Yes");
        Button btnReconnect = dialog.findViewById(R.id.btnReconnect);
        btnReconnect.setText("No");
        LinearLayout linWithAdd = dialog.findViewById(R.id.linear_adView);
        AdView mAdView1 = dialog.findViewById(R.id.adView);
        try {
            // Throws if adViewDialog still has a parent from a previous dialog; the catch then
            // shows the layout's own AdView.
            linWithAdd.addView(adViewDialog);
            linWithAdd.setVisibility(View.VISIBLE);
            mAdView1.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("eeere", "errror");
            linWithAdd.setVisibility(View.GONE);
            mAdView1.loadAd(new AdRequest.Builder().build());
            mAdView1.setVisibility(View.VISIBLE);
            mAdView1.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.e("load", "load");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("errorCode", "errorCode" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    Log.e("open", "open");
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                }


            });
        }

        btnCancel.setOnClickListener((View v) -> {
            dialog.dismiss();
            finish();
        });

        btnReconnect.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Shown only after both buttons have listeners.
        dialog.show();
    }
}
