package com.lorvevia.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.lorvevia.Utils;

/**
 * Stores the chosen stop time and shows it as HH:MM. Nothing is persisted until saveSettings runs.
 */
class StopTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final settingsActivity activity;

        /**
         * Instantiates a new Stop time set listener.
         *
         * @param activity the activity
         */
        StopTimeSetListener(settingsActivity activity) {
	this.activity = activity;
}

@Override
public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		activity.stopHour = hourOfDay;
		activity.stopMin = minute;
	    // show hour and minute with two digits
		activity.stopNoConnectionHoursView.setText(new StringBuilder().append(Utils.twoDigits(activity.stopHour)).append(":").append(Utils.twoDigits(activity.stopMin)));
	}

}
