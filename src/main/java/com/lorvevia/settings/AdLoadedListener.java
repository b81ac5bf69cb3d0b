package com.lorvevia.settings;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Sets the banner visible. onCreate starts it as GONE.
 */
class AdLoadedListener extends AdListener {
    final settingsActivity activity;

        /**
         * Instantiates a new Ad load listener.
         *
         * @param activity the activity
         */
        AdLoadedListener(settingsActivity activity) {
	this.activity = activity;
}

@Override
public void d() {
		activity.adView.setVisibility(View.VISIBLE);
	}
}
