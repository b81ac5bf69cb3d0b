/*
 * Yes-button handler of the log viewer's send-log dialog; it passes straight to
 * logViewerActivity.sendLogByEmail, which the tests show either starts a send intent or shows a
 * toast.
 */
package com.lorvevia.settings;

import android.content.DialogInterface;

//      Send log event listener --------------------------------
class SendLogClickListener implements DialogInterface.OnClickListener
{
    final Logga.logViewerActivity viewer;

    SendLogClickListener(Logga.logViewerActivity v) {
        viewer = v;
    }

    /**
     * Yes button of the "send log" dialog: sends the viewer's log by e-mail.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        viewer.sendLogByEmail();
    }
}
