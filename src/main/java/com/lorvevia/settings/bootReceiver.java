/*
 * After the device finishes booting, restores the auto-data alarms from saved settings, because
 * AlarmManager alarms do not survive a reboot.
 */
package com.lorvevia.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class bootReceiver extends BroadcastReceiver {
		
	@Override
	public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            // Set the alarm here.

            SharedPreferences prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
            if (prefs != null) {
                // Only settings that have saved autoDataON are rescheduled. Otherwise missing
                // values default to 30 and 5 minutes and a pause from 0:00 to 8:00.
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
                            "BOOT");

                }
            }

        }
    }
}
