/*
 * Spinner listener that maps a ConnectEvery position to a stored string through a parallel array
 * and writes that string to settingsActivity.connectEvery.
 */
package com.lorvevia.settings;

import android.view.View;
import android.widget.AdapterView;

class ConnectEverySpinnerListener implements AdapterView.OnItemSelectedListener {
    final settingsActivity activity;
    private final String[] values;

    ConnectEverySpinnerListener(settingsActivity a, String[] valori) {
        activity = a;
        values = valori;
    }

    /**
     * values must hold the stored value for each spinner position, in the same order; the selected
     * one becomes connectEvery.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // An array shorter than the spinner throws here; in the tests the shown "30 minutes" item
        // saves as "30".
        activity.connectEvery = this.values[position];
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

}
