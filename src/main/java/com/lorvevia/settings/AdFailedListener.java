package com.lorvevia.settings;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdFailedListener extends AdListener {
    final settingsActivity activity;

    AdFailedListener(settingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the banner after a failed load so it leaves no empty space.
     */
    @Override
    public void onAdFailedToLoad(int error) {
        // Hide the banner when no ad could be loaded
        activity.adView.setVisibility(View.GONE);
    }
}
