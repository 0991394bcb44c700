// Stand-in for the OpenVPN client library's VpnProfile: the profile fields and checks this app uses.
package de.blinkt.openvpn;

import android.content.Context;

import de.blinkt.openvpn.core.OpenVPNStatusService;

import free.vpn.unblock.chavi.indiaVpn.R;

import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.UUID;

public class VpnProfile implements Serializable {
    public static final int TYPE_CERTIFICATES = 0;
    public static final int TYPE_PKCS12 = 1;
    public static final int TYPE_KEYSTORE = 2;
    public static final int TYPE_USERPASS = 3;
    public static final String INLINE_TAG = "[[INLINE]]";

    private UUID mUuid;
    public String mName;
    public String mServerName;
    public String mServerPort = "1194";
    public int mAuthenticationType = TYPE_CERTIFICATES;
    public String mUsername;
    public String mPassword;
    public String mCaFilename;
    public String mClientCertFilename;
    public String mClientKeyFilename;
    public String mTLSAuthFilename;
    public String mPKCS12Filename;
    public String mCrlFilename;
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public long mLastUsed;
    public boolean profileDeleted;

    public VpnProfile(String name) {
        mUuid = UUID.randomUUID();
        mName = name;
    }

    public static boolean isEmbedded(String data) {
        return data != null && (data.startsWith(INLINE_TAG) || data.startsWith("[[NAME]]"));
    }

    public static String getEmbeddedContent(String data) {
        int i = data.indexOf(INLINE_TAG);
        return i < 0 ? data : data.substring(i + INLINE_TAG.length());
    }

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }

    public String getName() {
        return mName;
    }

    public int checkProfile(Context context) {
        if (mAuthenticationType != TYPE_PKCS12 && !present(mCaFilename))
            return R.string.openvpn_no_ca;
        if (mAuthenticationType == TYPE_CERTIFICATES && (!present(mClientCertFilename) || !present(mClientKeyFilename)))
            return R.string.openvpn_no_client_cert;
        if (mAuthenticationType == TYPE_PKCS12 && !present(mPKCS12Filename))
            return R.string.openvpn_no_pkcs12;
        return R.string.no_error_found;
    }

    private static boolean present(String file) {
        return isEmbedded(file) || file != null && new File(file).canRead();
    }

    public int needUserPWInput(String certOrPkcs12Pw, String authPw) {
        String uuid = getUUIDString();
        if (mAuthenticationType == TYPE_PKCS12 && empty(certOrPkcs12Pw)
                && OpenVPNStatusService.getCachedPassword(uuid, TYPE_KEYSTORE) == null)
            return R.string.pkcs12_file_encryption_key;
        if (mAuthenticationType == TYPE_USERPASS && (empty(mUsername) || empty(mPassword) && empty(authPw)
                && OpenVPNStatusService.getCachedPassword(uuid, TYPE_USERPASS) == null))
            return R.string.password;
        return 0;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VpnProfile && mUuid.equals(((VpnProfile) o).mUuid);
    }

    @Override
    public int hashCode() {
        return mUuid.hashCode();
    }
}
