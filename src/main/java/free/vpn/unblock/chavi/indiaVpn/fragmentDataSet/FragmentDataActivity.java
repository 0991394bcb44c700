/*
 * Shows one of three pages picked by the "pageSet" intent extra: 1 shows live download and upload
 * totals, 2 shows the app name and version, and any other value shows four switches backed by
 * boolean preferences. Only the usage page listens to VpnStatus, from onResume until onPause. Each
 * byte-count update rebuilds the body text and posts it to the UI thread.
 */
package free.vpn.unblock.chavi.indiaVpn.fragmentDataSet;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.VpnProfileHelper;
import de.blinkt.openvpn.core.VpnStatus;

import free.vpn.unblock.chavi.indiaVpn.R;

/**
 * One screen for the home page's usage (pageSet 1), about (2) and settings (3) pages.
 */
public class FragmentDataActivity extends AppCompatActivity implements VpnStatus.ByteCountListener {
    private int pageSet;
    private TextView txtBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_data);
        // A missing extra gives 1, so the usage page opens when no page is named. Any value other
        // than 1 or 2 falls through to the settings branch.
        pageSet = getIntent().getIntExtra("pageSet", 1);
        TextView txtTitle = findViewById(R.id.txt_title);
        txtBody = findViewById(R.id.txt_body);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        if (pageSet == 1) {
            txtTitle.setText("Data usage");
        } else if (pageSet == 2) {
            txtTitle.setText("About");
            String version;
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Without package info the body reads "Version " with nothing after it, and the
                // screen still opens.
                version = "";
            }
            txtBody.setText(getString(R.string.app_name) + "\nVersion " + version);
        } else {
            txtTitle.setText("Settings");
            // The settings page hides the body text and shows the switch container in its place.
            txtBody.setVisibility(View.GONE);
            findViewById(R.id.linear_settings).setVisibility(View.VISIBLE);
            SharedPreferences prefs = Preferences.getDefaultSharedPreferences(this);
            bindSwitch(prefs, R.id.switch_showlog, "showlogwindow", true);
            bindSwitch(prefs, R.id.switch_clearlog, VpnProfileHelper.CLEARLOG, true);
            bindSwitch(prefs, R.id.switch_cm9fix, "useCM9Fix", false);
            bindSwitch(prefs, R.id.switch_tunmodule, "loadTunModule", false);
        }
    }

    /**
     * Shows the stored value of key, or def when nothing was saved, and writes each toggle back
     * with apply(), which saves asynchronously. The listener is attached after setChecked, so
     * setting the initial state writes nothing.
     */
    private void bindSwitch(SharedPreferences prefs, int id, String key, boolean def) {
        CompoundButton button = findViewById(id);
        button.setChecked(prefs.getBoolean(key, def));
        button.setOnCheckedChangeListener((b, checked) -> prefs.edit().putBoolean(key, checked).apply());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering gives the last totals at once, so the page is filled right away.
        if (pageSet == 1) {
            // This pairs with the removal in onPause, so the page only receives totals while it is
            // in front, and only page 1 ever registers.
            VpnStatus.addByteCountListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageSet == 1) {
            VpnStatus.removeByteCountListener(this);
        }
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        final String text = "Downloaded: " + OpenVPNService.humanReadableByteCount(in, false, getResources())
                + "\nUploaded: " + OpenVPNService.humanReadableByteCount(out, false, getResources());
        // The text is built on the calling thread and only the view update goes through
        // runOnUiThread, so the callback can arrive on any thread.
        runOnUiThread(() -> txtBody.setText(text));
    }
}
