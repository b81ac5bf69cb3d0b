/*
 * Turns a tap in the settings menu list into an action, keyed on the tapped position n. Depending
 * on n it opens the advanced settings or log viewer screen, opens a store page or publisher
 * search, shares the app by email, or sends a debug email built by Utils.createEmailIntent. Store
 * and debug actions catch ActivityNotFoundException and show a toast instead, and the rate action
 * records in activity.appJustRated whether the store actually opened.
 */
package com.lorvevia.settings;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lorvevia.Utils;

class MenuClickListener implements DialogInterface.OnClickListener {
    /**
     * Activity that launches each screen and holds the appJustRated flag that saveSettings later
     * persists.
     */
    final settingsActivity activity;

        /**
         * Instantiates a new Menu click listener.
         *
         * @param activity the activity
         */
        MenuClickListener(settingsActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(DialogInterface d, int n) {
	  Intent intent;
	// Any n without a case here does nothing, and the dialog just closes.
	switch (n) {
	  //Advanced settings
	case (0):
		intent = new Intent(activity,AdvancedSettingsActivity.class);			
		activity.startActivity(intent);
	    break;
	
	//Run logviewer
	case (1):
		intent = new Intent(activity,Logga.logViewerActivity.class);			
		activity.startActivity(intent);
	    break;



	//Rate the app
	case (2):
		// Built from the running package name, so the store listing is always this app's own.
		Uri uri = Uri.parse("market://details?id="+activity.getPackageName());
		intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(intent);
			// Set only once startActivity returns without throwing. It is kept only if
			// saveSettings runs later.
			activity.appJustRated = true;
		} 
		catch (ActivityNotFoundException e) {
			Toast.makeText(activity, activity.getString(R.string.couldnt_launch_market), Toast.LENGTH_LONG).show();
			activity.appJustRated = false;
		}
	    break;

	//Send the app to a friend
	case (3):

        // Message text, then a space, then the store URL, for example "Try this app: <url>".
        String message = activity.getString(R.string.send_to_friend_message) + " "
                        + activity.getString(R.string.play_store_url);

		// Not wrapped in try, so an ActivityNotFoundException from this share intent is not caught
		// here.
		intent=Utils.createEmailIntent(activity,"",activity.getString(R.string.app_name), message,null, "text");
		activity.startActivity(intent);
	    break;
	//Other apps of the publisher
	case (4):
		uri = Uri.parse("market://search?q=pub:Example%20Developer");
		intent = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	    	activity.startActivity(intent);
	    }
	    catch (ActivityNotFoundException e) {
	    	Toast.makeText(activity, activity.getString(R.string.couldnt_launch_market), Toast.LENGTH_LONG).show();
	    }	        
	    break;
	//Send debug via eMail
	case (10):
		try {
			// Cases 10 and 20 differ only in the last createEmailIntent argument, "email" or "gmail".
			activity.startActivity(Utils.createEmailIntent(activity,"developer@mail.example",activity.getString(R.string.app_name) + " - debug","body text","log.txt", "email"));
		}
		catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, "Gmail is not available on this device.", Toast.LENGTH_SHORT).show();
		}
	   break;	        
	//Send debug via Gmail
	case (20):
		try {
			activity.startActivity(Utils.createEmailIntent(activity,"developer@mail.example",activity.getString(R.string.app_name) + " - debug","body text","log.txt", "gmail"));
		}
		catch (ActivityNotFoundException ex) {
			Toast.makeText(activity, "Gmail is not available on this device.", Toast.LENGTH_SHORT).show();
		}
	   break;	     			
	}  
	}
}
