// Stand-in for the ad service's banner view: it serves no ad, so the banner stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    public AdView(Context context)
    {
        super(context);
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdSize(AdSize adSize)
    {
    }

    /**
     * Does nothing here, whereas the real AdView requests an ad.
     */
    public void loadAd(AdRequest request)
    {
    }

    public void setAdListener(AdListener listener)
    {
    }

    /** Destroy. */
    public void a()
    {
    }

    /** Pause. */
    public void b()
    {
    }

    /** Resume. */
    public void c()
    {
    }
}
