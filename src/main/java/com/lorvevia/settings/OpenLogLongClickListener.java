/*
 * Long-click listener that opens the log viewer with the logShowMoreDetails extra set to true.
 */
package com.lorvevia.settings;

import android.content.Intent;
import android.view.View;

class OpenLogLongClickListener implements View.OnLongClickListener {
    final settingsActivity activity;

    OpenLogLongClickListener(settingsActivity a) {
        activity = a;
    }

    @Override
    public boolean onLongClick(View v) {
        // open log!
        final Intent startingIntent = new Intent(activity, Logga.logViewerActivity.class);
        startingIntent.putExtra("logShowMoreDetails", true);
        activity.startActivity(startingIntent);
        // Returning true consumes the long click, so no ordinary click fires after it.
        return true;
    }
}
