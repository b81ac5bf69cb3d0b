/*
 * On any broadcast, reschedules auto data from the saved settings in the same way as the boot
 * receiver. It then cancels alarms that target the three broadcast receivers.
 */
package com.lorvevia.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class dataONreceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Set the alarm here.

        SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        if (prefs != null) {
            // Nothing happens until autoDataON has been saved; without it, no scheduling or
            // cancelling runs.
            if (prefs.contains("autoDataON")) {

                AutoDataScheduler.scheduleAutoData(context,
                        prefs.getBoolean("autoDataON", false),
                        Integer.parseInt(prefs.getString("ConnectEvery", "30")),
                        Integer.parseInt(prefs.getString("ConnectionTime", "5")),
                        prefs.getBoolean("PausePeriodOnOff", false),
                        prefs.getInt("startNoConnectionHour", 0),
                        prefs.getInt("startNoConnectionMin", 0),
                        prefs.getInt("stopNoConnectionHour", 8),
                        prefs.getInt("stopNoConnectionMin", 0),
                        "OLD dataONreceiver");

                // These PendingIntents reuse the request codes of the service alarms, but they are
                // broadcasts to other components. The cancels below therefore match only earlier
                // broadcast alarms, such as one that delivered this call, and leave the service
                // alarms just set by scheduleAutoData in place.
                PendingIntent pendingIntentON = PendingIntent.getBroadcast(context, 192837, new Intent(context, dataONreceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pendingIntentOFF = PendingIntent.getBroadcast(context, 192838, new Intent(context, dataOFFreceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                PendingIntent pendingIntentPAUSE = PendingIntent.getBroadcast(context, 192839, new Intent(context, dataPAUSEreceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

                AlarmManager pendingAlarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                pendingAlarm.cancel(pendingIntentON);
                pendingAlarm.cancel(pendingIntentOFF);
                pendingAlarm.cancel(pendingIntentPAUSE);

            }
        }

    }

}
