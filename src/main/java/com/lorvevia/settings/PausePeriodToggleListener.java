/*
 * Checkbox click listener that keeps the pause-period label, the pause settings layout and the
 * activity's pausePeriodOn flag in step with the checkbox state read after the click.
 */
package com.lorvevia.settings;

import android.view.View;
import android.widget.CheckBox;

class PausePeriodToggleListener implements View.OnClickListener {
    final settingsActivity activity;

    PausePeriodToggleListener(settingsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Perform action on clicks, depending on whether it's now checked
        if (((CheckBox) v).isChecked()) {
            activity.pausePeriodCheckBox.setText(activity.getString(R.string.PausePeriodOnMessage));
            activity.findViewById(R.id.PauseLayout).setVisibility(View.VISIBLE);
            activity.pausePeriodOn = true;

        } else {
            activity.pausePeriodCheckBox.setText(activity.getString(R.string.PausePeriodOffMessage));
            // GONE rather than INVISIBLE also frees the layout's space, so the views below move
            // up.
            activity.findViewById(R.id.PauseLayout).setVisibility(View.GONE);
            activity.pausePeriodOn = false;
        }

    }
}
