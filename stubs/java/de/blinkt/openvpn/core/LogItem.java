// Stand-in for the OpenVPN client library's LogItem: one log line, as a string resource or as text.
package de.blinkt.openvpn.core;

import android.content.Context;

public class LogItem {
    private final int mResId;
    private final String mText;

    public LogItem(int resId) {
        mResId = resId;
        mText = null;
    }

    public LogItem(String text) {
        mResId = 0;
        mText = text;
    }

    public String getString(Context c) {
        return mText != null ? mText : c.getString(mResId);
    }
}
