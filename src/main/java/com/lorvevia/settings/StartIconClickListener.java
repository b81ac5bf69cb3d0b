/*
 * Click listener for the pause start icon that only asks settingsActivity to show its start time
 * picker.
 */
package com.lorvevia.settings;

import android.view.View;

/**
 * Opens the start time picker on click.
 */
class StartIconClickListener implements View.OnClickListener
{
	final settingsActivity activity;

	StartIconClickListener(settingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showStartTimePicker();
	}
}
