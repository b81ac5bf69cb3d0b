/*
 * Runs UpdateService under Robolectric with the intents of the alarms that AutoDataScheduler
 * registers. Before each run it fixes what the service reads: preferences, a sticky battery
 * broadcast, the Wi-Fi network info, the screen state and a pause window placed relative to the
 * minute of day captured in setup. Each test then judges the service's path by the Logga log file.
 * An unchanged log means the service stopped early, and SWITCH_FAILED appearing means it reached
 * the switch step.
 */
package com.lorvevia.settings;

import static com.lorvevia.settings.SettingsScreenTest.idle;
import static com.lorvevia.settings.SettingsScreenTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest
{
    /**
     * The log entry the tests take as proof that the service got as far as the switch step.
     */
    static final String SWITCH_FAILED = "Exception: LogicaDecisionale()";
    Application app;
    /**
     * Minutes since midnight when setup ran, for example 14:05 gives 845; every pause window is
     * placed relative to it.
     */
    int now;

    @Before
    public void saveSettingsAndArmTheAlarms()
    {
        app = RuntimeEnvironment.getApplication();
        // Logga writes through this context, so it is set before anything that logs.
        Logga.context = app;
        Calendar calendar = Calendar.getInstance();
        now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Two to three hours ahead, so the present minute starts outside the pause.
        pauseWindow(now + 120, now + 180);
        prefs().edit().putBoolean("autoDataON", true).putString("ConnectEvery", "30").putString("ConnectionTime", "5")
                .putBoolean("PausePeriodOnOff", true).putInt("batteryNoConnection", 15).commit();
        // 80 is above the 15 stored in batteryNoConnection, so battery does not block by default.
        battery(80);
        // Every intent the tests run is taken from the alarms these two calls register.
        AutoDataScheduler.scheduleAutoData(app, true, 30, 5, true, 1, 0, 2, 0, "TEST");
        AutoDataScheduler.scheduleAutoDataOff(app, true, 30, 5, "TEST");
    }

    void pauseWindow(int start, int stop)
    {
        // Minutes are wrapped to one day before being split into hour and minute: with now = 1439,
        // now + 1 = 1440 gives 0:00 and now + 1439 = 2878 gives 23:58, a window around now that
        // crosses midnight.
        prefs().edit().putInt("startNoConnectionHour", start % 1440 / 60).putInt("startNoConnectionMin", start % 60)
                .putInt("stopNoConnectionHour", stop % 1440 / 60).putInt("stopNoConnectionMin", stop % 60).commit();
    }

    void battery(int level)
    {
        // The broadcast is sticky, so it stays readable after sending; a scale of 100 makes level
        // a percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    void wifi(boolean connected)
    {
        // The network is available either way; only its state and connected flag follow the
        // argument.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    void screenOn(boolean on)
    {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
    }

    /** The intent of the alarm that AutoDataScheduler set with this extra. */
    Intent alarm(String extra, boolean value)
    {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
        {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // The default !value can never equal value, so an alarm without the extra never
            // matches.
            if (intent.hasExtra(extra) && intent.getBooleanExtra(extra, !value) == value)
                return intent;
        }
        // Fails the test when the scheduler set no such alarm.
        throw new AssertionError("no alarm with " + extra + "=" + value);
    }

    static ServiceController<UpdateService> run(Intent intent)
    {
        // Builds a fresh service and delivers one start command with start id 1.
        return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void onAlarmChangesNothingInPauseOnLowBatteryOrOnWifi()
    {
        Intent on = alarm("ON", true);
        String log = Logga.readLogFile();

        // A window from one minute before now to one minute after, so the current minute is inside
        // the pause.
        pauseWindow(now + 1439, now + 1);
        run(on);
        // Each block is undone before the next is set, so each run is held back by one condition
        // only.
        pauseWindow(now + 120, now + 180);
        battery(10);
        run(on);
        battery(80);
        wifi(true);
        run(on);

        // An unchanged log and no lastRunRequest show that all three runs stopped before acting.
        assertEquals(log, Logga.readLogFile());
        assertFalse(prefs().contains("lastRunRequest"));
    }

    @Test
    public void onAlarmGoesToTheSwitchOutsideTheBlocksOrWithWifiIgnored()
    {
        wifi(false);
        run(alarm("ON", true));
        assertTrue(Logga.readLogFile().contains(SWITCH_FAILED));

        // Clearing the log keeps the first run's entry from satisfying the next check.
        Logga.writeLogFile("");
        wifi(true);
        prefs().edit().putBoolean("IgnoreWifiState", true).commit();
        run(alarm("ON", true));
        assertTrue(Logga.readLogFile().contains(SWITCH_FAILED));
    }

    @Test
    public void offWhileBlockedClosesTheCycleOnlyAfterAnOn()
    {
        // With low battery and no earlier ON recorded in lastRunRequest, an OFF must leave no
        // trace.
        battery(10);
        String log = Logga.readLogFile();
        run(alarm("ON", false));
        assertEquals(log, Logga.readLogFile());

        // Recording an earlier ON makes the same blocked OFF go on to wait for the screen.
        prefs().edit().putBoolean("lastRunRequest", true).commit();
        run(alarm("ON", false));
        assertTrue(Logga.readLogFile().contains(app.getString(R.string.screen_off_waiting)));
    }

    @Test
    public void offWithScreenOnWaitsForScreenOffAndRestarts()
    {
        // The screen is left in its default state, which this test takes as on, so the OFF has to
        // wait.
        ServiceController<UpdateService> service = run(alarm("ON", false));
        assertTrue(Logga.readLogFile().contains(app.getString(R.string.screen_off_waiting)));
        // The service must keep running while it waits.
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        // A second command must not register a second screen-off receiver, as the count below
        // checks.
        service.startCommand(0, 2);
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        assertEquals(1, shadowOf(app).getReceiversForIntent(screenOff).size());

        app.sendBroadcast(screenOff);
        idle();
        // The receiver does not act itself; it restarts the service with ON false and
        // screenOFFreceived true.
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), restart.getComponent().getClassName());
        assertFalse(restart.getBooleanExtra("ON", true));
        assertTrue(restart.getBooleanExtra("screenOFFreceived", false));
        // Destroying the service must unregister its receiver.
        service.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(screenOff).isEmpty());

        // With the screen now off, the restart intent reaches the switch and the service stops
        // itself.
        screenOn(false);
        ServiceController<UpdateService> restarted = run(restart);
        assertTrue(Logga.readLogFile().contains(SWITCH_FAILED));
        assertTrue(shadowOf(restarted.get()).isStoppedBySelf());
    }

    @Test
    public void pauseStartGoesToTheSwitchSkippingBatteryAndWifi()
    {
        // Low battery and connected Wi-Fi are both set, so reaching the switch shows that a pause
        // start skips both checks.
        battery(10);
        wifi(true);
        run(alarm("startPAUSE", true));

        String log = Logga.readLogFile();
        // These two entries are what the test expects from the switch attempt on a pause start.
        assertTrue(log.contains("Exception: onStartCommand()"));
        assertTrue(log.contains("NoSuchMethodException"));
    }

    @Test
    public void aWaitingServiceChecksThePauseWindowAtEachCommand()
    {
        ServiceController<UpdateService> service = run(alarm("ON", false));
        // Moves the service's stored time twelve hours back, far from the one-minute pause window
        // set next around the real time.
        service.get().now.add(Calendar.HOUR_OF_DAY, -12);
        pauseWindow(now + 1439, now + 1);
        String log = Logga.readLogFile();

        // The log stays unchanged only if this command checks the pause against a fresh time
        // rather than the stale stored one.
        service.withIntent(alarm("ON", true)).startCommand(0, 2);
        assertEquals(log, Logga.readLogFile());
    }
}
