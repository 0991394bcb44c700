/*
 * Imports OpenVPN config text as a profile, saves it and starts connecting. profileImport parses
 * the text with ConfigParser and, through embedFiles, replaces each referenced certificate, key,
 * CRL and password file with its inlined content, found by searching storage. userAddProfile then
 * uses the stored result: it names it, skips it if a profile with that name exists, applies the
 * app list, saves it and passes it to launchVPNProfile, which checks it and requests VPN
 * permission when needed. A separate path copies stored credentials into the profile and caches
 * them in OpenVPNStatusService before OpenVPN starts.
 */
package de.blinkt.openvpn.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.security.KeyChain;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.fragments.Utils;

import free.vpn.unblock.chavi.indiaVpn.R;
import free.vpn.unblock.chavi.indiaVpn.localData.SetLocalPreferences;
import free.vpn.unblock.chavi.indiaVpn.retrofit.SelectedAppList;
import free.vpn.unblock.chavi.indiaVpn.utils.ApplicationConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.List;

public class VpnProfileHelper {

    /**
     * Preference key. When it is true or missing, startVpnFromIntent clears the log before
     * launching.
     */
    public static final String CLEARLOG = "clearlogconnect";
    /**
     * Request code for the system VPN permission activity started in launchVPNProfile.
     */
    private static final int START_VPN_PROFILE = 70;
    public Activity mContext;
    /**
     * Alias offered to KeyChain. embedFiles sets it from the PKCS12 file name, and installPKCS12
     * turns an empty value into null.
     */
    private String mAliasName = null;
    private String mTransientAuthPW;
    private String mTransientCertOrPCKS12PW;
    /**
     * Profile built by profileImport. It is null before that or after a parse error, and
     * userAddProfile answers a null here with a toast.
     */
    private VpnProfile mResult;
    private String mEmbeddedPwFile;
    /**
     * Extra search roots for findFileRaw. While it is null, only the external storage root and /
     * are searched.
     */
    private transient List<String> mPathsegments;
    /**
     * Set when any su command (insmod or chown) exits with 0. After that, launchVPNProfile skips
     * the chown step for this helper.
     */
    private boolean mCmfixed = false;


    public VpnProfileHelper(Activity context) {
        this.mContext = context;

    }

    /**
     * Returns one of four results: the name unchanged if it is already embedded, or if it is not
     * found and onlyFindFilename is false; null if it is not found and onlyFindFilename is true;
     * the absolute path if it is found and onlyFindFilename is true; otherwise the inlined
     * content, which is base64 only for PKCS12.
     */
    private String embedFile(String filename, Utils.FileType fileType, boolean onlyFindFilename) {
        if (filename == null)
            return null;

        // Already embedded, nothing to do
        if (VpnProfile.isEmbedded(filename))
            return filename;

        File possibleFile = findFile(filename, fileType);
        if (possibleFile == null)
            return onlyFindFilename ? null : filename;
        else if (onlyFindFilename)
            return possibleFile.getAbsolutePath();
        else
            return readFileContent(possibleFile, fileType == Utils.FileType.PKCS12);
    }

    private File findFile(String filename, Utils.FileType fileType) {
        File foundfile = findFileRaw(filename);

        if (foundfile == null && filename != null && !filename.equals("")) {
        }
        return foundfile;

    }

    /**
     * Returns the first readable match over all candidate roots. The roots sit in a HashSet with
     * no fixed order, so when several roots hold a match, which one wins is not defined.
     */
    private File findFileRaw(String filename) {
        if (filename == null || filename.equals(""))
            return null;

        // Try various path under external storage directory
        File sdcard = Environment.getExternalStorageDirectory();

        File rootdir = new File("/");
        HashSet<File> dirlist = new HashSet<>();

        // Search in last path segments in any case
        if (mPathsegments != null) {
            // Builds prefixes of the segments, longest first. For segments [x, y, z] the paths are
            // /x/y/z, then /x/y, then /x.
            for (int i = mPathsegments.size() - 1; i >= 0; i--) {
                String path = "";
                for (int j = 0; j <= i; j++) {
                    path = path + "/" + mPathsegments.get(j);
                }

                // Also prepend sdcard as prefix if it is not absolute
                if (path.indexOf(':') != -1 && path.lastIndexOf('/') > path.indexOf(':')) {
                    // The text after the first colon is taken as a path relative to storage. For
                    // example, /primary:dir/f.ovpn gives dir/f.ovpn, and its directory dir is
                    // added under the external storage root.
                    String filepart = path.substring(path.indexOf(':') + 1, path.length());
                    try {
                        // Try also with UTF-8 decoded
                        filepart = URLDecoder.decode(filepart, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }

                    // Get the directory name without the filename, add to search path
                    String dirname = filepart.substring(0, filepart.lastIndexOf('/'));
                    File newdir = new File(sdcard, dirname);
                    dirlist.add(newdir);

                }

                File currentDir = new File(path);
                dirlist.add(currentDir);

            }
        }

        // The topmost directories should be searched as well
        dirlist.add(sdcard);
        dirlist.add(rootdir);

        String[] pathwords = filename.split("/");
        for (File rootpath : dirlist) {
            String path = "";
            // Tries ever longer suffixes of the name under each root. For "a/b/c.pem" it tests
            // c.pem, then b/c.pem, then a/b/c.pem.
            for (int i = pathwords.length - 1; i >= 0; i--) {
                if (i == pathwords.length - 1)
                    path = pathwords[i];
                else
                    path = pathwords[i] + "/" + path;

                File possibleFile = new File(rootpath, path);
                // canRead is also false for files that do not exist, so missing candidates are
                // passed over.
                if (possibleFile.canRead()) {
                    return possibleFile;
                }

            }
        }
        return null;
    }

    /**
     * Produces "[[NAME]]" followed by the file name, then "[[INLINE]]", then the data. For
     * example, ca.crt gives [[NAME]]ca.crt[[INLINE]] plus its text. Binary PKCS12 data is base64
     * encoded so it fits in a String. The result is null when reading fails, including when the
     * file is over the size limit.
     */
    String readFileContent(File possibleFile, boolean base64encode) {
        byte[] filedata;
        try {
            filedata = readBytesFromFile(possibleFile);
        } catch (IOException e) {
            return null;
        }

        String data;
        if (base64encode) {
            data = Base64.encodeToString(filedata, Base64.DEFAULT);
        } else {
            data = new String(filedata);
        }

        return "[[NAME]]" + possibleFile.getName() + "[[INLINE]]" + data;
    }

    /**
     * Needs profileImport to have run first. Every path returns true, including the error toast
     * and the case where a profile with this name already exists, in which nothing is saved or
     * started.
     */
    public boolean userAddProfile(List<SelectedAppList> selectedApplist) {

        if (mResult == null) {
            mContext.runOnUiThread(() -> Toast.makeText(mContext, R.string.import_config_error, Toast.LENGTH_LONG).show());
            return true;
        }

        // Every import gets this same name, so once one is stored, later calls stop at the lookup
        // below.
        mResult.mName = ApplicationConstant.VPN_NAME;
        ProfileManager profileManager = ProfileManager.getInstance(mContext);

        VpnProfile profile = profileManager.getProfileByName(mResult.mName);
        if (profile != null)
            return true;

        installPKCS12();
        setProfile(selectedApplist);

        return true;

    }

    /**
     * Applies the inlined auth file if there is one. A non-empty app list switches the profile to
     * allow-only mode and appends each entry's getText value to mAllowedAppsVpn. The profile is
     * then registered, saved together with the profile list, and started.
     */
    private void setProfile(List<SelectedAppList> selectedApplist) {

        ProfileManager profileManager = ProfileManager.getInstance(mContext);
        if (TextUtils.isEmpty(mEmbeddedPwFile)) {

        } else {
            ConfigParser.useEmbbedUserAuth(mResult, mEmbeddedPwFile);

        }

        if (selectedApplist != null && !selectedApplist.isEmpty()) {
            mResult.mAllowedAppsVpnAreDisallowed = false;
            for (SelectedAppList selectedApp : selectedApplist) {
                mResult.mAllowedAppsVpn.add(selectedApp.getText());
            }

        }
        profileManager.addProfile(mResult);
        profileManager.saveProfile(mContext, mResult);
        profileManager.saveProfileList(mContext);
        startVPN(mResult);

    }

    /**
     * Builds a KeyChain install intent holding the decoded PKCS12 bytes and, when set, the alias.
     * Returns null when the key store is not embedded. It depends on embedFiles, which both
     * inlines the file and sets mAliasName.
     */
    private Intent installPKCS12() {
        // Install a PKCS12 (PKCS#12) key store


        String mPKCS12Filename = mResult.mPKCS12Filename;

        if (VpnProfile.isEmbedded(mPKCS12Filename)) {
            Intent installIntent = KeyChain.createInstallIntent();
            byte[] pkcs12datas = Base64.decode(VpnProfile.getEmbeddedContent(mPKCS12Filename), Base64.DEFAULT);
            installIntent.putExtra(KeyChain.EXTRA_PKCS12, pkcs12datas);
            if (mAliasName.equals(""))
                mAliasName = null;

            if (mAliasName != null)
                installIntent.putExtra(KeyChain.EXTRA_NAME, mAliasName);
            return installIntent;
        }

        return null;

    }

    private byte[] readBytesFromFile(File file) throws IOException {

        long len = file.length();
        // Rejecting files over 2097152 bytes also keeps the (int) cast below within range.
        if (len > 2097152)
            throw new IOException("File size of file to import too large.");

        InputStream input = new FileInputStream(file);

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) len];

        // Read in the bytes
        int offset = 0;
        int numRead;
        try {
            // Loops because one read can return fewer bytes than asked for. It stops when the
            // array is full or the stream ends, so a file that shrinks while being read leaves
            // zeros at the end.
            while (offset < bytes.length && (numRead = input.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            input.close();
        }

        return bytes;

    }

    void embedFiles(ConfigParser cp) {

        //set pcks12 only for client key and client certificate
        if (mResult.mPKCS12Filename != null) {
            File foundfile = findFileRaw(mResult.mPKCS12Filename);
            if (foundfile != null) {
                // A file found as client.p12 gives the alias "client". When no file is found, the
                // fixed label below is used.
                mAliasName = foundfile.getName().replace(".p12", "");
            } else {
                mAliasName = "Imported PKCS12";
            }
        }


        mResult.mCaFilename = embedFile(mResult.mCaFilename, Utils.FileType.CA_CERTIFICATE, false);
        mResult.mClientCertFilename = embedFile(mResult.mClientCertFilename, Utils.FileType.CLIENT_CERTIFICATE, false);
        mResult.mClientKeyFilename = embedFile(mResult.mClientKeyFilename, Utils.FileType.KEYFILE, false);
        mResult.mTLSAuthFilename = embedFile(mResult.mTLSAuthFilename, Utils.FileType.TLS_AUTH_FILE, false);
        mResult.mPKCS12Filename = embedFile(mResult.mPKCS12Filename, Utils.FileType.PKCS12, false);
        // The CRL is looked up with onlyFindFilename set, so it stays a path, or becomes null if
        // not found, and is never inlined.
        mResult.mCrlFilename = embedFile(mResult.mCrlFilename, Utils.FileType.CRL_FILE, true);


        if (cp != null) {
            mEmbeddedPwFile = cp.getAuthUserPassFile();
            // Holds the inlined auth-user-pass content, or the raw name if the file was not found,
            // or null when the config has no such file.
            mEmbeddedPwFile = embedFile(cp.getAuthUserPassFile(), Utils.FileType.USERPW_FILE, false);
        }

    }

    /**
     * On success, mResult holds the converted profile with its files inlined. On an IOException or
     * a parse error, mResult becomes null.
     */
    public void profileImport(String config) {

        ConfigParser cp = new ConfigParser();
        try {
            cp.parseConfig(new StringReader(config));
            mResult = cp.convertProfile(); // Convert the profile
            embedFiles(cp);

        } catch (IOException | ConfigParser.ConfigParseError e) {
            mResult = null;

        }
    }

    private void startVPN(VpnProfile profile) {
        // Saves again, then starts by UUID, which makes startVpnFromIntent look the profile up
        // through ProfileManager.
        getPM().saveProfile(mContext, profile);
        startVpnFromIntent(profile.getUUID().toString());

    }

    private ProfileManager getPM() {
        return ProfileManager.getInstance(mContext);

    }

    protected void startVpnFromIntent(String profileUUID) {
        SharedPreferences prefs = Preferences.getDefaultSharedPreferences(mContext);
        boolean clearLog = prefs.getBoolean(CLEARLOG, true);

        if (clearLog)
            VpnStatus.clearLog();

        // Looks the profile up by UUID, so it must already be registered with ProfileManager. If
        // it is missing, only an error is logged.
        VpnProfile profile = ProfileManager.get(mContext, profileUUID);
        if (profile == null) {
            VpnStatus.logError(R.string.shortcut_profile_notfound);
        } else {
            // Shared static slot for the profile that launchVPNProfile, resultCheck and
            // setVpnProfilePassWord all read.
            ApplicationConstant.vpnUsedProfile = profile;
            launchVPNProfile();
        }
    }


    void launchVPNProfile() {
        // If checkProfile reports any error, nothing is launched.
        if (ApplicationConstant.vpnUsedProfile.checkProfile(mContext) != R.string.no_error_found) {
        } else {
            Intent intent = VpnService.prepare(mContext);

            SharedPreferences prefs = Preferences.getDefaultSharedPreferences(mContext);
            boolean useCM9Fix = prefs.getBoolean("useCM9Fix", false);
            boolean loadTunModule = prefs.getBoolean("loadTunModule", false);

            if (loadTunModule)
                execeuteSUcmd("insmod /system/lib/modules/tun.ko");

            if (useCM9Fix && !mCmfixed)
                execeuteSUcmd("chown system /dev/tun");


            // A non-null intent from VpnService.prepare means the user has not yet granted VPN
            // permission. The system dialog is shown with START_VPN_PROFILE, and its result goes
            // to the hosting Activity's onActivityResult.
            if (intent != null) {
                VpnStatus.updateStateString("USER_VPN_PERMISSION", "", R.string.state_user_vpn_permission,
                        ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);

                // Start the query
                try {
                    mContext.startActivityForResult(intent, START_VPN_PROFILE);
                } catch (ActivityNotFoundException ane) {
                    VpnStatus.logError(R.string.no_vpn_support_image);
                }
            }
        }
    }

    private void execeuteSUcmd(String command) {

        // Runs the command through su -c and blocks until it exits. A missing su binary shows up
        // as an IOException, which is only logged, and exit codes other than 0 leave mCmfixed
        // unchanged.
        ProcessBuilder pb = new ProcessBuilder("su", "-c", command);
        try {
            Process p = pb.start();
            int ret = p.waitFor();
            if (ret == 0)
                mCmfixed = true;
        } catch (InterruptedException | IOException e) {
            VpnStatus.logException("SU command", e);
        }

    }

    /**
     * If needUserPWInput returns non-zero, the profile still needs a password, so it loads stored
     * credentials and binds to the status service. Otherwise it records the profile as recently
     * used and starts OpenVPN.
     */
    private void resultCheck() {
        if (ApplicationConstant.vpnUsedProfile.needUserPWInput(mTransientCertOrPCKS12PW, mTransientAuthPW) != 0) {
            VpnStatus.updateStateString("USER_VPN_PASSWORD", "", R.string.state_user_vpn_password,
                    ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT);

            setVpnProfilePassWord();

        } else {
            ProfileManager.updateLRU(mContext, ApplicationConstant.vpnUsedProfile);
            VPNLaunchHelper.startOpenVpn(ApplicationConstant.vpnUsedProfile, mContext);

        }
    }

    /**
     * Copies the saved user name and password into the shared profile and also uses the password
     * as the key store password. It then binds so that onServiceConnected can cache these values.
     */
    private void setVpnProfilePassWord() {

        SetLocalPreferences preferences = new SetLocalPreferences(mContext);
        ApplicationConstant.vpnUsedProfile.mUsername = preferences.getUserName();
        ApplicationConstant.vpnUsedProfile.mPassword = preferences.getUserPassword();
        mTransientCertOrPCKS12PW = preferences.getUserPassword();

        Intent intent = new Intent(mContext, OpenVPNStatusService.class);
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Single-use connection: it caches whichever transient passwords are set under the profile
     * UUID, runs resultCheck, then unbinds itself. A RemoteException skips resultCheck but the
     * unbind still happens.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            IServiceStatus serviceStatus = IServiceStatus.Stub.asInterface(service);
            try {
                if (mTransientAuthPW != null) {
                    serviceStatus.setCachedPassword(ApplicationConstant.vpnUsedProfile.getUUIDString(),
                            VpnProfile.TYPE_USERPASS, mTransientAuthPW);
                }
                if (mTransientCertOrPCKS12PW != null) {
                    serviceStatus.setCachedPassword(ApplicationConstant.vpnUsedProfile.getUUIDString(),
                            VpnProfile.TYPE_KEYSTORE, mTransientCertOrPCKS12PW);
                }
                resultCheck();

            } catch (RemoteException e) {
                e.printStackTrace();
            }

            mContext.unbindService(mConnection);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };
}
