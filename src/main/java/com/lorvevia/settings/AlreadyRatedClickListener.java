/*
 * Dialog button handler tied to one settingsActivity. A click overwrites that activity's launch
 * counter and rated flag, ignores which dialog or button fired it, and does no saving of its own.
 */
package com.lorvevia.settings;

import android.content.DialogInterface;

class AlreadyRatedClickListener implements DialogInterface.OnClickListener {
    /**
     * The parent activity
     */
    final settingsActivity activity;

        /**
         * Instantiates a new Rate later click listener.
         *
         * @param activity the activity
         */
        AlreadyRatedClickListener(settingsActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(DialogInterface d, int i) {

		// "Already done" resets the counter and marks the app as rated. Both values are kept only
		// if the user then saves.
		activity.appLaunchCounter = 0;
		activity.appJustRated = true;

	}
}
