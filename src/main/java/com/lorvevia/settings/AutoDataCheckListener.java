package com.lorvevia.settings;

import android.view.View;
import android.widget.CheckBox;

class AutoDataCheckListener implements View.OnClickListener {
    final settingsActivity activity;

    AutoDataCheckListener(settingsActivity a) {
        activity = a;
    }

    /**
     * The click arrives after the box has toggled, so isChecked is already the new state.
     */
    @Override
    public void onClick(View v) {
        // Perform action on clicks, depending on whether it's now checked
        if (((CheckBox) v).isChecked()) {
            activity.autoData = true;
        } else {
            activity.autoData = false;
        }
    }
}
