package com.lorvevia.settings;

import android.content.DialogInterface;

/**
 * Negative button of the menu dialog. It needs no action because AlertDialog buttons dismiss the
 * dialog themselves.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * The parent activity
     */
    final settingsActivity activity;

        /**
         * Instantiates a new Cancel click listener.
         *
         * @param activity the activity
         */
        CancelClickListener(settingsActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(DialogInterface arg0, int arg1) {
// nothing to do, the dialog just closes
	}
}
