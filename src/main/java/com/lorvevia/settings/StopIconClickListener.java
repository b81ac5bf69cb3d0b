/*
 * Click listener for the pause stop icon; it opens the same stop time picker as tapping the stop
 * time text does.
 */
package com.lorvevia.settings;

import android.view.View;

/**
 * Opens the stop time picker on click, like StopHoursClickListener.
 */
class StopIconClickListener implements View.OnClickListener
{
	final settingsActivity activity;

	StopIconClickListener(settingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showStopTimePicker();
	}
}
