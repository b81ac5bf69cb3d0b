package com.lorvevia.settings;

import android.view.View;

/**
 * A click on the start time text opens the picker with the current start hour and minute.
 */
class StartHoursClickListener implements View.OnClickListener {
    /**
     * The parent activity
     */
    final settingsActivity activity;

        /**
         * Instantiates a new Start hours click listener.
         *
         * @param activity the activity
         */
        StartHoursClickListener(settingsActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(View arg0) {
		activity.showStartTimePicker();
	}
}
