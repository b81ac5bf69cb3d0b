package com.lorvevia.settings;

import android.view.View;

/**
 * Opens the start time picker on click.
 */
class SettingsFirstActionListener implements View.OnClickListener
{
	final settingsActivity activity;

	SettingsFirstActionListener(settingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.showStartTimePicker();
	}
}
