// Stand-in for the OpenVPN client library's AIDL interface IServiceStatus, as a plain in-process binder.
package de.blinkt.openvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IServiceStatus {
    void setCachedPassword(String uuid, int type, String password) throws RemoteException;

    abstract class Stub extends Binder implements IServiceStatus {
        public static IServiceStatus asInterface(IBinder binder) {
            return (IServiceStatus) binder;
        }
    }
}
