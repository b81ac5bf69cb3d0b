/*
 * Button listener for the save view that leaves all storing, scheduling and closing to
 * settingsActivity.saveSettings.
 */
package com.lorvevia.settings;

import android.view.View;

/**
 * Saves the settings on click.
 */
class SaveClickListener implements View.OnClickListener
{
	final settingsActivity activity;

	SaveClickListener(settingsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.saveSettings();
	}

}
