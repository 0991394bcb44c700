// Stand-in for the OpenVPN client library's ProfileManager: the profile list, kept as Gson JSON in shared preferences.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.blinkt.openvpn.VpnProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;

public class ProfileManager {
    static final String PREFS_NAME = "VPNList";
    static final String KEY_PROFILES = "vpnlist";
    static final String KEY_LAST_CONNECTED = "lastConnectedProfile";
    private static final Gson GSON = new Gson();
    private static ProfileManager instance;

    private final LinkedHashMap<String, VpnProfile> profiles = new LinkedHashMap<>();

    private ProfileManager(Context context) {
        SharedPreferences sp = prefs(context);
        for (String uuid : sp.getStringSet(KEY_PROFILES, new HashSet<String>())) {
            String json = sp.getString(uuid, null);
            if (json != null)
                profiles.put(uuid, GSON.fromJson(json, VpnProfile.class));
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null)
            instance = new ProfileManager(context);
        return instance;
    }

    public Collection<VpnProfile> getProfiles() {
        return new ArrayList<>(profiles.values());
    }

    public VpnProfile getProfileByName(String name) {
        for (VpnProfile p : profiles.values())
            if (p.getName() != null && p.getName().equals(name))
                return p;
        return null;
    }

    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public void removeProfile(Context context, VpnProfile profile) {
        profile.profileDeleted = true;
        profiles.remove(profile.getUUIDString());
        prefs(context).edit().remove(profile.getUUIDString()).apply();
        saveProfileList(context);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString(profile.getUUIDString(), GSON.toJson(profile)).apply();
    }

    public void saveProfileList(Context context) {
        prefs(context).edit().putStringSet(KEY_PROFILES, new HashSet<>(profiles.keySet())).apply();
    }

    public static VpnProfile get(Context context, String uuid) {
        return uuid == null ? null : getInstance(context).profiles.get(uuid);
    }

    public static void updateLRU(Context context, VpnProfile profile) {
        profile.mLastUsed = System.currentTimeMillis();
        getInstance(context).saveProfile(context, profile);
    }

    public static void setConnectedVpnProfile(Context context, VpnProfile profile) {
        prefs(context).edit().putString(KEY_LAST_CONNECTED, profile.getUUIDString()).apply();
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        prefs(context).edit().remove(KEY_LAST_CONNECTED).apply();
    }
}
