/*
 * Reacts to phone state broadcasts. When the state extra is idle, it starts the log processing
 * service and passes it the incoming number extra, which may be null. Ringing and off-hook states
 * are ignored.
 */
package com.lannevan.callmanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lannevan.callmanager.services.ProcessLogsAfterPhoneStateChangeService;
import com.lannevan.callmanager.utilities.Logger;

public class PhoneStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String incomingPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        if (Logger.isLoggable(1)) Logger.logDebug("state:" + state + " , incomingPhoneNumber:" + incomingPhoneNumber);

        // Checking state for null first avoids a NullPointerException when the state extra is
        // missing.
        if (state != null && state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            Intent serviceIntent = new Intent(context, ProcessLogsAfterPhoneStateChangeService.class);
            serviceIntent.putExtra("extraPhoneNumber", incomingPhoneNumber);
            context.startService(serviceIntent);
        }
    }
}
