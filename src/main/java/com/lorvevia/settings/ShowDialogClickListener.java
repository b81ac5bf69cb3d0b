/*
 * Click listener that shows the AlertDialog passed to its constructor; it keeps the log viewer
 * reference but does not use it in onClick.
 */
package com.lorvevia.settings;

import android.app.AlertDialog;
import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final Logga.logViewerActivity viewer;
    private final AlertDialog dialog;

    ShowDialogClickListener(Logga.logViewerActivity v, AlertDialog d) {
        viewer = v;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
