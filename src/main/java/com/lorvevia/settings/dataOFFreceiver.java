/*
 * Broadcast receiver whose onReceive is empty, so a delivered broadcast has no effect.
 */
package com.lorvevia.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class dataOFFreceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {}

}
