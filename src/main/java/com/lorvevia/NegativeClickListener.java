/*
 * Dialog button listener with an empty onClick, so a click only dismisses.
 */
package com.lorvevia;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener
{
    public void onClick(DialogInterface dialog, int id) {
    }
}
