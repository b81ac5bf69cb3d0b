package com.lorvevia.settings;

import android.content.DialogInterface;

//      Log clear event listener --------------------------------
class ClearLogClickListener implements DialogInterface.OnClickListener
{
    final Logga.logViewerActivity viewer;

    ClearLogClickListener(Logga.logViewerActivity v) {
        viewer = v;
    }

    /**
     * Dialog button handler that clears the viewer's log, whichever button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        viewer.clearLog();
    }
}
