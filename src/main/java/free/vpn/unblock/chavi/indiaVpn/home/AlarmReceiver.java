package free.vpn.unblock.chavi.indiaVpn.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.activities.DisconnectOneHourVPN;

/**
 * Receives the one-hour alarm and opens the prompt that asks whether to keep the VPN.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent prompt = new Intent(context, DisconnectOneHourVPN.class);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        prompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(prompt);
    }
}
