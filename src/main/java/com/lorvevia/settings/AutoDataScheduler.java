/*
 * Static helpers that drive automatic mobile-data cycling. They set AlarmManager alarms that start
 * UpdateService to switch data on, switch it off, and begin a daily pause, and they write Logga
 * entries describing the schedule. They also read device state such as battery, Wi-Fi and screen.
 * The three alarms are told apart by request codes 192837 (on), 192838 (off) and 192839 (pause).
 * Each scheduling method cancels its alarm before setting it again, so repeated calls replace
 * alarms rather than stack them. scheduleAutoData calls getPauseDescription, which resets the
 * pause alarm as a side effect.
 */
package com.lorvevia.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.lorvevia.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AutoDataScheduler {

    public AutoDataScheduler() {

    }

    public static int getBatteryPercent(Context c) {
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to later ones.
        Intent batteryStatus = c.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Multiplying before dividing keeps integer precision: level 150 on scale 200 gives 15000
        // / 200 = 75.
        return (level * 100) / scale;
    }

    public static String getOnOffLabel(Context c, boolean status) {
        if (status)
            return c.getString(R.string.on);
        else
            return c.getString(R.string.off);
    }

    // return describeDataPauseMode
    public static String getPauseDescription(Context c,
                                     boolean autoDataON,
                                     boolean pausePeriodON_OFF,
                                     int startNoConnectionHour,
                                     int startNoConnectionMin,
                                     int stopNoConnectionHour,
                                     int stopNoConnectionMin) {

        // Besides building text, this method reschedules: it first cancels any pending pause
        // alarm, then sets a new one only when auto data and the pause period are both on.
        Intent serviceIntent = new Intent(c, UpdateService.class);
        serviceIntent.putExtra("startPAUSE", true);
        PendingIntent pendingIntentPAUSE = PendingIntent.getService(c, 192839, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager pendingAlarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        pendingAlarm.cancel(pendingIntentPAUSE);

        if (!autoDataON)
            return "OFF";

        // A pause whose start equals its stop is treated as no pause and yields OFF.
        if (pausePeriodON_OFF &&
                !((startNoConnectionHour == stopNoConnectionHour) &&
                        (startNoConnectionMin == stopNoConnectionMin))) {

            // Set alarm pause time
            Calendar now = Calendar.getInstance();
            Calendar timeStart = Calendar.getInstance();
            timeStart.set(Calendar.HOUR_OF_DAY, startNoConnectionHour);
            timeStart.set(Calendar.MINUTE, startNoConnectionMin);
            timeStart.set(Calendar.SECOND, 0);
            // Calendar.compareTo returns 1 when now is later, so a start time already passed today
            // moves to tomorrow; at 23:10 with start 22:00 the first pause fires tomorrow at
            // 22:00.
            if (now.compareTo(timeStart) == 1) {
                timeStart.add(Calendar.DATE, 1);
            }
            // Repeats every day on the wall clock, waking the device.
            pendingAlarm.setRepeating(AlarmManager.RTC_WAKEUP,
                    timeStart.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntentPAUSE);

            SimpleDateFormat tformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            // The start is a full date and time, while the stop is only hours and minutes printed
            // as H:MM:SS, so stop hour 7 and minute 5 prints 7:05:00.
            String describeDataPauseMode = tformat.format(timeStart.getTime()) + " to " + String.format("%d:%02d:%02d", stopNoConnectionHour, stopNoConnectionMin, 0);

            return describeDataPauseMode;
        }

        return "OFF";
    }

    public static void scheduleAutoDataOff(Context c,
              boolean autoDataON,
              int  connectEvery,
              int  connectionTime,
              String title) {

        //      SET AUTO DATA OFF
        Intent serviceIntent = new Intent(c, UpdateService.class);
        serviceIntent.putExtra("ON", false);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras,
        // so the cancel below removes an off alarm set earlier with this code.
        PendingIntent pendingIntentOFF = PendingIntent.getService(c, 192838, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager pendingAlarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);

        pendingAlarm.cancel(pendingIntentOFF);

        if (autoDataON) {

            Date date = new Date();
            // Zeroing seconds aligns the alarm to the current minute; connectionTime is in
            // minutes, so 5 places the off alarm 300000 ms later.
            date.setSeconds(0);

            pendingAlarm.set(AlarmManager.RTC_WAKEUP,
                    date.getTime() + connectionTime * 60 * 1000,
                    pendingIntentOFF);

        }


    }

    public static void scheduleAutoData(Context c,
                                        boolean autoDataON,
                                        int  connectEvery,
                                        int  connectionTime,
                                        boolean pausePeriodON_OFF,
                                        int   startNoConnectionHour,
                                        int   startNoConnectionMin,
                                        int   stopNoConnectionHour,
                                        int   stopNoConnectionMin,
                                        String title) {

        //      SET AUTO DATA ON
        String describeDataPauseMode;

        Intent serviceIntent = new Intent(c, UpdateService.class);
        serviceIntent.putExtra("ON", true);
        // The on and off intents target the same service and differ only by an extra, so their
        // distinct request codes are what keep them as two separate alarms.
        PendingIntent pendingIntentON = PendingIntent.getService(c, 192837, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        serviceIntent = new Intent(c, UpdateService.class);
        serviceIntent.putExtra("ON", false);
        PendingIntent pendingIntentOFF = PendingIntent.getService(c, 192838, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager pendingAlarm = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);

        // Both alarms are cancelled before rescheduling, but only the on alarm is set again below.
        pendingAlarm.cancel(pendingIntentON);
        pendingAlarm.cancel(pendingIntentOFF);

        describeDataPauseMode = getPauseDescription(c, autoDataON, pausePeriodON_OFF, startNoConnectionHour, startNoConnectionMin, stopNoConnectionHour, stopNoConnectionMin);

        if (!autoDataON) {
            Logga.addEntry("Set Auto Connection to OFF.",
                    title + ": autoDataON: " + autoDataON + " Scheduling disabled!");
        } else {
            Date date = new Date();
            date.setSeconds(0);

            // The first on alarm fires connectEvery minutes after the start of the current minute
            // and then repeats at that interval; 30 gives 1800000 ms. The product is int
            // arithmetic, so it stays in range only up to 35791 minutes.
            long howLong = date.getTime() + connectEvery * 60 * 1000;

            pendingAlarm.setRepeating(AlarmManager.RTC_WAKEUP,
                    howLong,
                    connectEvery * 60 * 1000,
                    pendingIntentON);

            // The wait is a duration, so it is formatted in UTC to keep the zone offset out.
            SimpleDateFormat waitFormat = new SimpleDateFormat("HH:mm:ss");
            waitFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // The wait shown equals connectEvery minutes as HH:mm:ss, so 90 prints 01:30:00;
            // intervals of a day or more wrap past 24 hours.
            Logga.addEntry(
            "Set Auto Connection to ON.\nConnect every " + Utils.formatDuration(connectEvery) + " for " + Utils.formatDuration(connectionTime) + ". ",
            title + ": autoDataON: " + autoDataON + " \n" +
            "Scheduled ON to " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(howLong) + " about " + waitFormat.format(howLong - date.getTime()) + " from now. " +
            "Connect every " + Utils.formatDuration(connectEvery) + " for " + Utils.formatDuration(connectionTime) + ". " +
            "Pause: " + describeDataPauseMode
            );

        }
    }

    /**
     * batteryWarning forces mobile data on regardless of enabled. setMobileDataEnabled is a
     * non-public ConnectivityManager method reached through reflection, hence setAccessible.
     * Where the platform lacks it, UnsupportedOperationException is thrown to the caller.
     */
    public static void setMobileData(boolean enabled,
                                     Context appContext,
                                     boolean batteryWarning) {

        boolean mobileDataEnabled = enabled;

        if (batteryWarning)
            mobileDataEnabled = true;

        ConnectivityManager dataManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method dataMtd = null;

        try {
            dataMtd = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
        } catch (NoSuchMethodException e) {
            throw new UnsupportedOperationException(e);
        }

        dataMtd.setAccessible(true);
        // Failures during the call are printed and swallowed, so the caller cannot tell whether
        // the data state changed.
        try {
            dataMtd.invoke(dataManager, mobileDataEnabled);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public static void saveLastRunRequest(boolean value, SharedPreferences prefs) {

        // A null preferences object makes this a no-op; apply updates the in-memory value at once
        // and writes it to disk in the background.
        if (prefs == null)
            return;

        SharedPreferences.Editor counter = prefs.edit();

        if (counter != null) {
            counter.putBoolean("lastRunRequest", value);
            counter.apply();
        }


    }

    /**
     * Returns whether now lies in the window from start to stop, ends included, wrapping around
     * when start is after stop. With start 10 and stop 20, now 15 or 20 gives true and 25 gives
     * false. With start 22 and stop 6, now 23 or 3 gives true and 12 gives false. When start
     * equals stop, the result is false for any now.
     */
    public static boolean isInWindow(int now, int start, int stop) {

        boolean firstTest;

        if (start == stop)
            firstTest = true;
        else if (start < stop)
            firstTest = now < start || now > stop;
        else
            firstTest = now < start && now > stop;

        return !firstTest;
    }

    public static boolean isWifiConnected(Context appContext) {

        ConnectivityManager connManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Are we connected to a WIFI network or not?
        return mWifi.isConnected();
    }

    public static boolean isScreenOn(Context appContext) {

        PowerManager powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);

        return powerManager.isScreenOn();
    }

}
