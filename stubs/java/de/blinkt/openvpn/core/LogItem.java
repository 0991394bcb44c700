// Stand-in for the OpenVPN client library's LogItem: one log line, as a string resource or as text.
package de.blinkt.openvpn.core;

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
}
