/*
 * Holds a binding to OpenVPNService so a caller can stop the running VPN. serviceOpen binds with
 * auto-create, the callbacks store or clear the service interface, and onPauseBind unbinds through
 * the same connection object. stopService first marks the connected profile as disconnected in
 * ProfileManager, then asks the service to stop only if the binding has already delivered it.
 */
package de.blinkt.openvpn.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class CheckVpnStatus {

    /**
     * Stays null until onServiceConnected runs, which happens after bindService returns, so
     * stopService called straight after serviceOpen updates only the profile state.
     */
    private IOpenVPNServiceInternal mService;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("stopService ","-----onServiceConnected");
            mService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("stopService ","-----onServiceDisconnected");
            mService = null;
        }
    };
    public void serviceOpen(Context mContext) {

        Log.e("serviceOpen ","-----serviceOpen  ");
        Intent intent = new Intent(mContext, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void onPauseBind(Context mContext) {
        mContext.unbindService(mConnection);
    }

    public void stopService(Context mContext) {
        Log.e("stopService ","-----stopService  ");
        ProfileManager.setConntectedVpnProfileDisconnected(mContext);

        if (mService != null) {
            Log.e("stopService ","-----stopService --not null  ");
            try {
                Log.e("stopService ","-----stopService--stop  ");
                mService.stopVPN(false);
            } catch (RemoteException e) {
                VpnStatus.logException(e);
            }
        }

    }
}
