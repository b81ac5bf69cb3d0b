/*
 * Dialog click listener holding a log viewer reference, whose onClick does nothing.
 */
package com.lorvevia.settings;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
    final Logga.logViewerActivity viewer;

    DismissClickListener(Logga.logViewerActivity v) {
        viewer = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
