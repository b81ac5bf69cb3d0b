/*
 * Makes one decision per start command about requesting mobile data on or off through
 * AutoDataScheduler, and logs each outcome with Logga. onStartCommand reads the extras and the
 * "PREFS" settings. It then either applies the pause-start state, or gathers wifi, battery and
 * pause-window state into fields and calls evaluateConnection. An off request while the screen is
 * on registers DisplayStatusReceiver and keeps the instance alive, and the screen-off broadcast
 * starts the service again with an off request. Otherwise the command ends with stopSelf, and
 * onDestroy unregisters any receiver.
 */
package com.lorvevia.settings;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.lorvevia.Utils;

import java.util.Calendar;

public class UpdateService extends Service
{
	boolean on = false;
	int batteryLevel = 100;
	private boolean autoDataOn;
	int connectEvery;
	int connectionTime;

	private int startNoConnection;
	private int stopNoConnection;
	private boolean pausePeriodOnOff = true;
	private boolean isPausePeriod;
	private int batteryNoConnection;
	private boolean ignoreWifiState;
	private boolean lastRunRequest;

	int currentMinutes = 0;
	Calendar now = Calendar.getInstance();
	private boolean wifiConnected = false;
	SharedPreferences prefs;

	private boolean screenOffReceived = false;
	/**
	 * Set only by the off branch of evaluateConnection; when it is true, onStartCommand skips
	 * stopSelf so the receiver can wait for screen off.
	 */
	private boolean screenOn = false;

	BroadcastReceiver screenOffReceiver;

	public void evaluateConnection()
	{

		try
		{
			String additionalTag = "";
			if (screenOffReceived)
			{
				String screenOffReceivedString = getString(R.string.screen_off_received);
				additionalTag += "(" + screenOffReceivedString + ")";
			}

			boolean go = true;

			// A pause window, a battery level below the threshold or a wifi connection blocks the
			// request. A blocked on request is always dropped, while a blocked off request still
			// passes when the last saved request was on. For example, battery 10 with threshold
			// 15, lastRunRequest true and on false goes ahead, tagged as closing the cycle.
			if (isPausePeriod || batteryLevel < batteryNoConnection || wifiConnected)
			{
				if (lastRunRequest && !on)
				{
					String cycle = getString(R.string.close_on_off_cycle);
					additionalTag += "(" + cycle + ")";
				}
				else
				{
					go = false;
				}
			}

			// state summary for the log details
			String testo = "now: "
			        + Utils.formatTime(now)
			        + " startNoConnection: "
			        + Utils.formatDuration(startNoConnection)
			        + " stopNoConnection: "
			        + Utils.formatDuration(stopNoConnection)
			        + " \n"
			        + " PausePeriodOnOff: "
			        + pausePeriodOnOff
			        + " isPausePeriod: "
			        + isPausePeriod
			        + "\n"
			        + " batteryLevel: "
			        + batteryLevel
			        + " batteryNoConnectionValue: "
			        + batteryNoConnection
			        + "\n"
			        + " IgnoreWifiState: "
			        + ignoreWifiState
			        + " isWifiConnected: "
			        + wifiConnected;

			if (go)
			{
				if (on)
				{
					// Saving true here is what lets a later blocked off request through, via
					// lastRunRequest.
					AutoDataScheduler.setMobileData(true, getBaseContext(), false);
					AutoDataScheduler.saveLastRunRequest(true, prefs);

					String label1 = getString(R.string.connection) + " "
					        + AutoDataScheduler.getOnOffLabel(getApplicationContext(), on) + " " + additionalTag;
					String label2 = "SCHEDULER: " + AutoDataScheduler.getOnOffLabel(getApplicationContext(), on) + " "
					        + additionalTag + "\n" + testo;

					Logga.addEntry(label1, label2);
					AutoDataScheduler.scheduleAutoDataOff(getBaseContext(), autoDataOn, connectEvery, connectionTime,
					        "updateService");

				}
				else
				{
					// The screen check applies only to off requests; with the screen on, nothing
					// is switched yet, and the off step waits for the screen-off broadcast.
					screenOn = AutoDataScheduler.isScreenOn(getBaseContext());
					if (screenOn)
					{
						registerScreenOffReceiver();
					}
					else
					{
						AutoDataScheduler.setMobileData(false, getBaseContext(), false);
						AutoDataScheduler.saveLastRunRequest(false, prefs);

						String label1 = getString(R.string.connection) + " "
						        + AutoDataScheduler.getOnOffLabel(getApplicationContext(), on) + " " + additionalTag;
						String label2 = "SCHEDULER: " + AutoDataScheduler.getOnOffLabel(getApplicationContext(), on)
						        + " " + additionalTag + "\n" + testo;

						Logga.addEntry(label1, label2);
					}
				}

			}
		}
		catch (Exception ex)
		{
			// Any exception becomes one log entry with an empty message, and the command then ends
			// normally.
			Logga.addEntry("", "Exception: LogicaDecisionale()");
		}

	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	private void registerScreenOffReceiver()
	{
		String screenOFFwaiting = getString(R.string.screen_off_waiting);
		String console = "SCHEDULER: wait for screen off";

		// The wait is logged on every call, even when a receiver is already registered.
		Logga.addEntry(screenOFFwaiting, console);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

		// A second wait keeps the receiver that is already registered.
		if (screenOffReceiver == null)
		{
			screenOffReceiver = new DisplayStatusReceiver();
			registerReceiver(screenOffReceiver, filter);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (screenOffReceiver != null)
			unregisterReceiver(screenOffReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		try
		{
			// Missing extras default to false, so a start without extras is an off request.
			on = intent.getBooleanExtra("ON", false);
			screenOffReceived = intent.getBooleanExtra("screenOFFreceived", false);

			// Minutes since midnight, for example 14:30 gives 870. now is read again for each
			// command, since the instance stays alive while it waits for the screen to turn off.
			now = Calendar.getInstance();
			currentMinutes = (now.get(Calendar.HOUR_OF_DAY) * 60) + (now.get(Calendar.MINUTE));

			prefs = getSharedPreferences("PREFS", MODE_PRIVATE);

			if (prefs != null)
			{
				autoDataOn = prefs.getBoolean("autoDataON", false);
				// These two settings are stored as strings; a value that is not an integer throws
				// NumberFormatException, which the outer catch logs before stopping the service.
				connectEvery = Integer.parseInt(prefs.getString("ConnectEvery", "30"));
				connectionTime = Integer.parseInt(prefs.getString("ConnectionTime", "5"));

				// Times are kept in minutes since midnight; the defaults give a start of 0 and a
				// stop of 480, which formatDuration prints as "0:00" and "8:00".
				startNoConnection = prefs.getInt("startNoConnectionHour", 0) * 60
				        + prefs.getInt("startNoConnectionMin", 0);

				stopNoConnection = prefs.getInt("stopNoConnectionHour", 8) * 60
				        + prefs.getInt("stopNoConnectionMin", 0);
				pausePeriodOnOff = prefs.getBoolean("PausePeriodOnOff", true);

				batteryNoConnection = prefs.getInt("batteryNoConnection", 15);

				ignoreWifiState = prefs.getBoolean("IgnoreWifiState", false);
				lastRunRequest = prefs.getBoolean("lastRunRequest", false);

				// if PAUSE PERIOD starts
				boolean connectionStatusInPause = prefs.getBoolean("ConnectionStatusInPause", false);
				// Only the presence of startPAUSE counts. This path applies
				// ConnectionStatusInPause and skips the wifi and battery reads and
				// evaluateConnection.
				if (intent.hasExtra("startPAUSE"))
				{

					AutoDataScheduler.setMobileData(connectionStatusInPause, getBaseContext(), false);
					AutoDataScheduler.saveLastRunRequest(connectionStatusInPause, prefs);

					String label1 = getString(R.string.start_pause_period) + " " + getString(R.string.connection) + " "
					        + AutoDataScheduler.getOnOffLabel(getApplicationContext(), connectionStatusInPause);
					String label2 = "SCHEDULER: start PAUSE setConnectionToON: " + connectionStatusInPause
					        + " stop PAUSE at " + Utils.formatDuration(stopNoConnection);
					Logga.addEntry(label1, label2);

				}
				else
				{

					// With IgnoreWifiState set, wifi counts as disconnected and never blocks a
					// request.
					if (!ignoreWifiState)
					{
						wifiConnected = AutoDataScheduler.isWifiConnected(getBaseContext());
					}
					else
					{
						wifiConnected = false;
					}
					batteryLevel = AutoDataScheduler.getBatteryPercent(getBaseContext());

					if (pausePeriodOnOff)
					{
						isPausePeriod = AutoDataScheduler.isInWindow(currentMinutes, startNoConnection, stopNoConnection);
					}
					else
					{
						// With the pause period switched off, only battery and wifi can block a
						// request.
						isPausePeriod = false;
					}
					evaluateConnection();

				}

			}
		}
		catch (Exception ex)
		{
			Logga.addEntry("", "Exception: onStartCommand()\n" + Log.getStackTraceString(ex));
			this.stopSelf();
		}
		// When screenOn was set true by the off branch, the instance stays alive so its receiver
		// can get the screen-off broadcast; otherwise it stops after this command.
		if (!screenOn)
		{
			stopSelf();
		}

		// With START_NOT_STICKY the system does not restart the service after killing it, so each
		// run needs a new start.
		return START_NOT_STICKY;
	}

	public class DisplayStatusReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Intent restartIntent = new Intent(context, UpdateService.class);
			restartIntent.putExtra("screenOFFreceived", true);// Screen OFF
			restartIntent.putExtra("ON", false);
			// Starting the running service delivers a new onStartCommand to the same instance,
			// which now sees screenOFFreceived and an off request.
			context.startService(restartIntent);

		}
	}
}
