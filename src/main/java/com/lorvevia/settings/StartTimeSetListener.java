/*
 * Time picker callback for the pause start: it stores the chosen hour and minute in
 * settingsActivity and refreshes the start time label, leaving persistence to the save step.
 */
package com.lorvevia.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.lorvevia.Utils;

// the callback received when the user "sets" the time in the dialog
class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final settingsActivity activity;

    StartTimeSetListener(settingsActivity latestActivity) {
        activity = latestActivity;
    }

    /**
     * Writes only the pause start; the stop hour and minute are untouched here.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            activity.startHour = hourOfDay;
            activity.startMin = minute;
            // twoDigits pads each part, so 7 and 5 show as "07:05" and 22 and 5 as "22:05".
            activity.startNoConnectionHoursView.setText(Utils.twoDigits(activity.startHour) + ":" + Utils.twoDigits(activity.startMin));

    }
}
