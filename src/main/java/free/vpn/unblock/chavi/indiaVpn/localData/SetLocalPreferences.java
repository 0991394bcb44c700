/*
 * Reads and writes the app's settings in the private SharedPreferences file named by PREF_NAME,
 * one key constant per setting. Each setter opens an editor, puts one value and commits it
 * synchronously. Each getter returns its own default when the key is absent. The selected-app list
 * is stored as a Gson JSON string and parsed back on read.
 */
package free.vpn.unblock.chavi.indiaVpn.localData;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import free.vpn.unblock.chavi.indiaVpn.R;
import free.vpn.unblock.chavi.indiaVpn.retrofit.SelectedAppList;

import java.lang.reflect.Type;
import java.util.List;

public class SetLocalPreferences {

    Context mContext;
    SharedPreferences sharePref;
    /**
     * Replaced by a fresh editor in every setter, so no edit is carried over from one call to the
     * next.
     */
    SharedPreferences.Editor editor;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Every key below lives in this single preferences file; changing the name would make
     * previously saved values unreachable.
     */
    public static final String PREF_NAME = "VpnNew";
    public static final String USER_SWITCH = "userSwitchPanel";
    public static final String USER_PROFILE = "userProfile";
    public static final String USER_PROFILE_PASSWORD = "userProfilePassword";
    public static final String USER_LAUNCH = "userLaunch";
    public static final String USER_BASE_URL = "userBaseUrl";
    public static final String USER_PROFILE_NAME = "userProfileName";
    public static final String USER_SELECTED_SETTINGS = "userSelectedSettings";
    public static final String PROFILE_LOCATION = "profileLocation";
    public static final String USER_LOCATION_IMAGE = "userLocationImage";
    public static final String USER_LOCATION = "userLocation";
    public static final String USER_PROFILE_ID = "userProfileID";
    public static final String APP_LIST = "selectedAppList";
    public static final String IS_USE_OPENVPN_3 = "typeOpenVpn";


    public SetLocalPreferences(Context mContext) {
        this.mContext = mContext;
        // Opening the preferences here lets every getter and setter use the same handle.
        sharePref = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    public void setUserSettings(boolean selectSettings) {
        editor = sharePref.edit();
        editor.putBoolean(USER_SELECTED_SETTINGS, selectSettings);
        // commit writes to disk before returning and returns a success flag, which is not checked
        // here.
        editor.commit();
    }

    public boolean getUserSettings() {
        return sharePref.getBoolean(USER_SELECTED_SETTINGS, false);
    }

    public void setUserSwitch(boolean setBoolPref) {
        editor = sharePref.edit();
        editor.putBoolean(USER_SWITCH, setBoolPref);
        editor.commit();
    }

    public boolean getUserSwitch() {
        return sharePref.getBoolean(USER_SWITCH, false);
    }

    public void setUserName(String setStringPref) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE_NAME, setStringPref);
        editor.commit();
    }

    public String getUserName() {
        // Returns null until a name has been saved; callers must handle that.
        return sharePref.getString(USER_PROFILE_NAME, null);
    }

    public void setBaseUrl(String setStringPref) {
        editor = sharePref.edit();
        editor.putString(USER_BASE_URL, setStringPref);
        editor.commit();
    }

    public String getBaseUrl() {
        // The given host string is returned whenever no base URL has been stored yet.
        return sharePref.getString(USER_BASE_URL, "vpn-server.example");
    }

    public void setNewLaunch(boolean setBoolPref) {
        editor = sharePref.edit();
        editor.putBoolean(USER_LAUNCH, setBoolPref);
        editor.commit();
    }

    public boolean getNewLaunch() {
        // Defaults to false, so a fresh install reads as not launched.
        return sharePref.getBoolean(USER_LAUNCH, false);
    }

    public void setUserPassword(String setStringPref) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE_PASSWORD, setStringPref);
        editor.commit();
    }

    public String getUserPassword() {
        return sharePref.getString(USER_PROFILE_PASSWORD, null);
    }

    public void setUserProfile(String setStringPref) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE, setStringPref);
        editor.commit();
    }

    public String getUserProfile() {
        return sharePref.getString(USER_PROFILE, null);
    }

    public void setOpenVpn(boolean setTYPEPref) {
        editor = sharePref.edit();
        editor.putBoolean(IS_USE_OPENVPN_3, setTYPEPref);
        editor.commit();
    }

    public boolean getOpenVpn() {
        return sharePref.getBoolean(IS_USE_OPENVPN_3, false);
    }

    public void setAppList(List<SelectedAppList> setSettingsAppList) {
        editor = sharePref.edit();
        Gson gson = new Gson();
        // The whole list is serialized into one JSON string under APP_LIST; a null list is stored
        // as the JSON text null.
        String json = gson.toJson(setSettingsAppList);
        editor.putString(APP_LIST, json);
        editor.commit();
    }

    public List<SelectedAppList> getAppList() {
        String getSettingsAppList = sharePref.getString(APP_LIST, null);
        // TypeToken keeps the element type SelectedAppList, which generic erasure would otherwise
        // lose, so Gson builds typed objects instead of maps.
        Type type = new TypeToken<List<SelectedAppList>>() {
        }.getType();
        // When nothing is stored, the string is null and Gson returns null rather than an empty
        // list.
        return new Gson().fromJson(getSettingsAppList, type);
    }

    public void setUserProfileId(String setStringPref) {
        editor = sharePref.edit();
        editor.putString(USER_PROFILE_ID, setStringPref);
        editor.commit();
    }

    public String getUserProfileId() {
        return sharePref.getString(USER_PROFILE_ID, null);
    }

    public void setUserLocation(String setStringPref) {
        editor = sharePref.edit();
        editor.putString(USER_LOCATION, setStringPref);
        editor.commit();
    }

    public String getUserLocation() {
        return sharePref.getString(USER_LOCATION, null);
    }

    public void setProfileLocation(String setStringPref) {
        editor = sharePref.edit();
        editor.putString(PROFILE_LOCATION, setStringPref);
        editor.commit();
    }

    public String getProfileLocation() {
        return sharePref.getString(PROFILE_LOCATION, null);
    }

    public void setLocationImage(int setIntPref) {
        editor = sharePref.edit();
        editor.putInt(USER_LOCATION_IMAGE, setIntPref);
        editor.commit();
    }

    public int getLocationImage() {
        // The default is a drawable resource id. A stored int is only meaningful while the same
        // resource ids exist in the build.
        return sharePref.getInt(USER_LOCATION_IMAGE, R.drawable.ic_globe_location);
    }

}
