package com.lorvevia.settings;

import android.view.View;

/**
 * Opens the stop time picker on click, like SettingsSecondActionListener.
 */
class SettingsThirdActionListener implements View.OnClickListener
{
	final settingsActivity activity;

	SettingsThirdActionListener(settingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showStopTimePicker();
	}
}
