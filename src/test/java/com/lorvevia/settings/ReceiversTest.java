/*
 * Robolectric tests for the boot and legacy alarm receivers. Given saved settings, each rebuilds
 * the schedule as two repeating alarms on UpdateService, one to turn data on and one to start the
 * daily pause. The legacy ON receiver also cancels the old broadcast alarms.
 */
package com.lorvevia.settings;

import static com.lorvevia.settings.SettingsScreenTest.idle;
import static com.lorvevia.settings.SettingsScreenTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest
{
    Application app;
    AlarmManager alarmManager;

    @Before
    public void useThisApplication()
    {
        app = RuntimeEnvironment.getApplication();
        Logga.context = app;
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    void saveSettings()
    {
        // Writes the keys a save from the settings screen stores: auto data on, a 30 minute
        // interval, and a pause from 22:30 to 7:05.
        prefs().edit().putBoolean("autoDataON", true).putString("ConnectEvery", "30").putString("ConnectionTime", "5")
                .putBoolean("PausePeriodOnOff", true).putInt("startNoConnectionHour", 22).putInt("startNoConnectionMin", 30)
                .putInt("stopNoConnectionHour", 7).putInt("stopNoConnectionMin", 5).commit();
    }

    /** The extras of the UpdateService alarms, and the receiver classes of the broadcast ones. */
    List<String> alarms()
    {
        List<String> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
        {
            ShadowPendingIntent operation = shadowOf(alarm.operation);
            Intent intent = operation.getSavedIntent();
            // Broadcast alarms are named by their receiver class, service alarms by role and
            // interval in ms, for example "ON every 1800000".
            alarms.add(operation.isBroadcast() ? intent.getComponent().getClassName()
                    : intent.hasExtra("startPAUSE") ? "PAUSE every " + alarm.interval : "ON every " + alarm.interval);
        }
        return alarms;
    }

    @Test
    public void bootRearmsTheScheduleOnlyWhenSettingsWereSaved()
    {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // With no saved settings, a boot arms nothing.
        assertTrue(alarms().isEmpty());

        saveSettings();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        List<String> alarms = alarms();
        assertEquals(2, alarms.size());
        // ConnectEvery "30" becomes 30 × 60 × 1000 = 1,800,000 ms, and the pause repeats every
        // 86,400,000 ms.
        assertTrue(alarms.contains("ON every " + 30 * 60 * 1000));
        assertTrue(alarms.contains("PAUSE every " + 24 * 60 * 60 * 1000));
    }

    @Test
    public void oldOnReceiverRearmsAndCancelsTheOldBroadcastAlarms()
    {
        saveSettings();
        Class<?>[] receivers = { dataONreceiver.class, dataOFFreceiver.class, dataPAUSEreceiver.class };
        // Plants three old-style broadcast alarms with request codes 192837 to 192839, one per
        // legacy receiver.
        for (int i = 0; i < receivers.length; i++)
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getBroadcast(app,
                    192837 + i, new Intent(app, receivers[i]), PendingIntent.FLAG_UPDATE_CURRENT));
        assertEquals(3, alarms().size());

        app.sendBroadcast(new Intent(app, dataONreceiver.class));
        idle();
        List<String> alarms = alarms();
        // After the ON receiver runs, only the two service alarms remain, so all three broadcast
        // alarms were cancelled.
        assertEquals(2, alarms.size());
        assertTrue(alarms.contains("ON every " + 30 * 60 * 1000));
        assertTrue(alarms.contains("PAUSE every " + 24 * 60 * 60 * 1000));
    }
}
