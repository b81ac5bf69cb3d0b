/*
 * Dialog click listener that opens the app's own store page through a market: link built from the
 * package name.
 */
package com.lorvevia.settings;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

// if the user wants to rate the app, launch the marketplace
class MarketLaunchListener implements DialogInterface.OnClickListener {
    final settingsActivity activity;

    MarketLaunchListener(settingsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // The launch counter is reset on both paths, but appJustRated becomes true only when an
        // activity accepted the intent. With no store app installed, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        try {
            activity.startActivity(goToMarket);
            activity.appLaunchCounter = 0;
            activity.appJustRated = true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.couldnt_launch_market), Toast.LENGTH_LONG).show();
            activity.appLaunchCounter = 0;
            activity.appJustRated = false;
        }
    }

}
