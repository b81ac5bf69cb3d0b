/*
 * Spinner listener that copies the chosen battery item into settingsActivity.batteryNoConnection
 * as its displayed text; when the selection is cleared, the previous value stays.
 */
package com.lorvevia.settings;

import android.view.View;
import android.widget.AdapterView;

class BatterySpinnerListener implements AdapterView.OnItemSelectedListener {
    final settingsActivity activity;

    BatterySpinnerListener(settingsActivity a) {
        activity = a;
    }

    /**
     * Stores the displayed item itself as batteryNoConnection, with no separate value array.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The cast needs an adapter of Strings, such as the default item "15".
        activity.batteryNoConnection = (String) parent.getItemAtPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
