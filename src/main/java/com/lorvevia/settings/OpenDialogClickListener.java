/*
 * Click listener that asks the settings activity to show its managed dialog with id 1.
 */
package com.lorvevia.settings;

import android.view.View;

class OpenDialogClickListener implements View.OnClickListener {
    final settingsActivity activity;

    OpenDialogClickListener(settingsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(1);
    }
}
