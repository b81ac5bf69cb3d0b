/*
 * Click listener for the pause stop time text that only asks settingsActivity to show its stop
 * time picker.
 */
package com.lorvevia.settings;

import android.view.View;

/**
 * Opens the stop time picker on click.
 */
class StopHoursClickListener implements View.OnClickListener
{
	final settingsActivity activity;

	StopHoursClickListener(settingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showStopTimePicker();
	}
}
