// Stand-in for the OpenVPN client library's VpnStatus: connection state, byte counts and log, with their listeners.
package de.blinkt.openvpn.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    public interface LogListener {
        void newLog(LogItem logItem);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    static final List<LogListener> logListeners = new CopyOnWriteArrayList<>();
    static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    static final List<LogItem> logbuffer = new CopyOnWriteArrayList<>();
    static String lastState;
    static String lastStateMessage = "";
    static int lastStateResId;
    static ConnectionStatus lastLevel;
    static String lastConnectedVPN;
    static long lastIn;
    static long lastOut;

    public static void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            if (lastState != null)
                listener.updateState(lastState, lastStateMessage, lastStateResId, lastLevel);
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addLogListener(LogListener listener) {
        if (!logListeners.contains(listener))
            logListeners.add(listener);
    }

    public static void removeLogListener(LogListener listener) {
        logListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        if (!byteCountListeners.contains(listener))
            byteCountListeners.add(listener);
        listener.updateByteCount(lastIn, lastOut, 0, 0);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static synchronized void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        lastState = state;
        lastStateMessage = msg;
        lastStateResId = resId;
        lastLevel = level;
        for (StateListener l : stateListeners)
            l.updateState(state, msg, resId, level);
    }

    public static boolean isVPNActive() {
        return lastLevel != null && lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED
                && lastLevel != ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT;
    }

    public static String getLastConnectedVPNProfile() {
        return lastConnectedVPN;
    }

    public static void setConnectedVPN(String uuid) {
        lastConnectedVPN = uuid;
        for (StateListener l : stateListeners)
            l.setConnectedVPN(uuid);
    }

    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = Math.max(0, in - lastIn);
        long diffOut = Math.max(0, out - lastOut);
        lastIn = in;
        lastOut = out;
        for (ByteCountListener l : byteCountListeners)
            l.updateByteCount(in, out, diffIn, diffOut);
    }

    public static void clearLog() {
        logbuffer.clear();
    }

    static void newLogItem(LogItem item) {
        logbuffer.add(item);
        for (LogListener l : logListeners)
            l.newLog(item);
    }

    public static void logError(int resId) {
        newLogItem(new LogItem(resId));
    }

    public static void logException(Exception e) {
        newLogItem(new LogItem(e.toString()));
    }

    public static void logException(String context, Exception e) {
        newLogItem(new LogItem(context + ": " + e));
    }
}
