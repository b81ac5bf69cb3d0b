package com.lorvevia.settings;

import android.view.View;

/**
 * Opens the stop time picker on click.
 */
class SettingsSecondActionListener implements View.OnClickListener
{
	final settingsActivity activity;

	SettingsSecondActionListener(settingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showStopTimePicker();
	}
}
