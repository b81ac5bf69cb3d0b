/*
 * Spinner listener that sets the activity's connectionStatusInPause to true for item 1 and to
 * false for any other item.
 */
package com.lorvevia.settings;

import android.view.View;
import android.widget.AdapterView;

class ModeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final settingsActivity activity;

    ModeSpinnerListener(settingsActivity a) {
        activity = a;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        activity.connectionStatusInPause = false;
        if (position == 1)
            activity.connectionStatusInPause = true;
    }

    @Override
    public void onNothingSelected(AdapterView a) {
    }
}
