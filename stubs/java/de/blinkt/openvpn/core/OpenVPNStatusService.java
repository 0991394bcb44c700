// Stand-in for the OpenVPN client library's OpenVPNStatusService: caches passwords per profile and type.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OpenVPNStatusService extends Service {
    static final Map<String, String> sCachedPasswords = new ConcurrentHashMap<>();

    public static String getCachedPassword(String uuid, int type) {
        return sCachedPasswords.get(uuid + ":" + type);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IServiceStatus.Stub() {
            @Override
            public void setCachedPassword(String uuid, int type, String password) {
                sCachedPasswords.put(uuid + ":" + type, password);
            }
        };
    }
}
