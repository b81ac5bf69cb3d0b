package com.lorvevia.settings;

import android.content.DialogInterface;

// if the user doesn't want to rate, reset
class ResetCounterListener implements DialogInterface.OnClickListener {
    final settingsActivity activity;

    ResetCounterListener(settingsActivity a) {
        activity = a;
    }

    /**
     * Clears the launch counter but leaves appJustRated unchanged, unlike MarketLaunchListener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.appLaunchCounter = 0;
    }
}
