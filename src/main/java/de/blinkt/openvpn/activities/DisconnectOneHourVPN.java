/*
 * Shows a full-screen dialog asking whether to keep or drop the VPN, then acts on the answer. On
 * resume the activity binds to OpenVPNService and builds the dialog once. Keeping the VPN
 * schedules an AlarmReceiver broadcast an hour ahead and opens Launcher. Disconnecting, or leaving
 * the dialog up for 40 seconds, marks the profile disconnected, stops the tunnel through the bound
 * service and resets the saved location. Both buttons, the back key and the timer dismiss the
 * dialog and finish the activity.
 */
package de.blinkt.openvpn.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import free.vpn.unblock.chavi.indiaVpn.R;
import free.vpn.unblock.chavi.indiaVpn.home.AlarmReceiver;
import free.vpn.unblock.chavi.indiaVpn.home.VPNHome;
import free.vpn.unblock.chavi.indiaVpn.launcher.Launcher;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;

import java.util.Calendar;

public class DisconnectOneHourVPN extends Activity {

    /**
     * Filled by mConnection. While it is null, the disconnect paths update ProfileManager but skip
     * stopVPN and the reset of the saved location to "DEF".
     */
    private IOpenVPNServiceInternal mService;
    private Dialog dialog;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            try {
                mService = IOpenVPNServiceInternal.Stub.asInterface(service);
            } catch (Exception e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService = null;
        }

    };
    /**
     * Request code for the alarm broadcast. The PendingIntent built with it in disconnectVpnDialog
     * is the one alarmPopup hands to AlarmManager, so alarmPopup needs the dialog to be built
     * first.
     */
    private static final int ALARM_REQUEST_CODE = 133;
    PendingIntent pendingIntent;


    @Override
    protected void onResume() {
        super.onResume();
        try {
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.setAction("de.blinkt.openvpn.START_SERVICE");
            // The bind happens on every resume and the unbind on every pause, so mService can
            // still be null when a button is pressed. The dialog and its timer are built on the
            // first resume only; the dialog stays shown while the user is away.
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            if (dialog == null)
                showDisconnectDialog();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the bind in onResume, so each resume and pause cycle holds one binding.
        unbindService(mConnection);
    }


    private void showDisconnectDialog() {

        try {
            disconnectVpnDialog(this);
        } catch (Exception e) {

        }

    }

    private void disconnectVpnDialog(Context mContext) {

        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_disconnect_one_hour);
        dialog.setCanceledOnTouchOutside(true);

        Intent intent = new Intent(this, AlarmReceiver.class);
        // Because the request code is fixed and the flags are 0, a later call with the same intent
        // matches the existing PendingIntent, and scheduling it again replaces the earlier alarm
        // instead of adding one.
        pendingIntent = PendingIntent.getBroadcast(this, ALARM_REQUEST_CODE, intent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            dialog.getWindow().setStatusBarColor(ContextCompat.getColor(mContext, R.color.colorStatus));
        }
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.dialog_bg));
        // MATCH_PARENT on both axes makes the dialog cover the whole screen, drawn over dialog_bg.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnKeep = dialog.findViewById(R.id.btnCancel);
        Button btnDisconnect = dialog.findViewById(R.id.btnReconnect);

        LinearLayout adMobView = dialog.findViewById(R.id.linear_adView);
        AdView adView = dialog.findViewById(R.id.adView);

        // Reuse the preloaded banner; if that fails, load one into the dialog's own AdView
        try {
            // addView throws if the shared banner is null or already has a parent, and that sends
            // control to the fallback in the catch block.
            adMobView.addView(VPNHome.adViewDialogDisconnect);
            adMobView.setVisibility(View.VISIBLE);
            adView.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e("eeere", "errror");
            adMobView.setVisibility(View.GONE);
            adView.loadAd(new AdRequest.Builder().build());
            adView.setVisibility(View.VISIBLE);

            adView.setAdListener(new AdListener() {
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
        // Keep: schedules the one-hour reminder, returns to Launcher, then closes the dialog and
        // the activity without touching the tunnel.
        btnKeep.setOnClickListener(v -> {
            alarmPopup();
            startActivity(new Intent(this, Launcher.class));
            dialog.dismiss();
            finish();
        });

        btnDisconnect.setOnClickListener(v -> {
            // The profile state is updated first and in every case. The stop request and the
            // location reset follow only when the bind has delivered the service.
            ProfileManager.setConntectedVpnProfileDisconnected(mContext);

            if (mService != null) {
                try {
                    mService.stopVPN(false);
                    new SetLocalPreferences(this).setProfileLocation("DEF");
                } catch (RemoteException e) {
                    VpnStatus.logException(e);
                }
            }
            dialog.dismiss();
            finish();


        });

        // Disconnect automatically if the user does not answer in time
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // This check turns the timer into a no-op when a button or the back key has
                // already dismissed the dialog. The runnable fires 40000 ms, that is 40 seconds,
                // after the dialog is built.
                if (dialog.isShowing()) {

                    ProfileManager.setConntectedVpnProfileDisconnected(getApplicationContext());

                    if (mService != null) {
                        try {
                            mService.stopVPN(false);
                            new SetLocalPreferences(DisconnectOneHourVPN.this).setProfileLocation("DEF");

                        } catch (RemoteException e) {
                            VpnStatus.logException(e);
                        }
                    }

                    dialog.dismiss();
                    finish();
                }

            }
        }, 40000);

        dialog.show();
        // Any dismissal finishes the activity, including a tap outside the dialog, which
        // setCanceledOnTouchOutside(true) allows.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog and the activity without disconnecting and without scheduling the
        // reminder.
        dialog.dismiss();
        finish();
    }

    /**
     * Adds 3600 seconds to the current wall-clock time and sets an RTC_WAKEUP alarm, which may
     * wake the device, to fire the AlarmReceiver broadcast then.
     */
    public void alarmPopup() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 3600);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }

}
