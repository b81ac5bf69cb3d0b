/*
 * Loads the stored data-connection settings into the settings screen's controls and writes them
 * back on save. onCreate wires every control to a small listener class, reads SharedPreferences
 * "PREFS", and preselects each spinner by matching the stored string against its value array. The
 * listeners write into this activity's package-private fields. saveSettings persists those fields,
 * passes them to AutoDataScheduler.scheduleAutoData and closes the screen. onCreateDialog builds
 * the rate prompt (id 0) and the menu list (id 1), and the lifecycle callbacks forward pause,
 * resume and destroy to the banner's AdView.
 */
package com.lorvevia.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorvevia.Utils;

/***
 * Manages the preference view and asks the scheduler to update the data connection timer.
 *
 */
public class settingsActivity extends Activity {

    // Preference file
	SharedPreferences prefs = null;
	
    // Preference strings to parse
    String connectEvery,connectionTime;
    /**
     * Pause-window bounds in 24-hour form. They seed the time pickers and are updated by the
     * time-set listeners.
     */
    int startHour,startMin,stopHour,stopMin;

    // Shared preferences values
    Boolean
            autoData = false,
			pausePeriodOn = true
            ;
    String
			batteryNoConnection ="15"
			;

    /**
     * Maps to the pause-status spinner: false is position 0 (Connection_OFF) and true is position
     * 1 (Connection_ON).
     */
    boolean connectionStatusInPause;


	/**
	 * Created in onCreate and used by the ad listeners and lifecycle methods, so it is null before
	 * onCreate runs.
	 */
	AdView adView;


    /**
     * Loaded in onCreate and saved as value + 1 by saveSettings, so it counts saves, not launches.
     */
    int appLaunchCounter = 0;
    /**
     * Set true by the rate actions. It stops the rate prompt from opening in later onCreate calls.
     */
    boolean appJustRated = false;


    // preference view components
	TextView startNoConnectionHoursView,stopNoConnectionHoursView;
    /**
     * Kept as fields so that onCreate can set their state after reading preferences.
     */
    CheckBox autoDataCheckBox,pausePeriodCheckBox;

	// ##########################################################################
    // SAVE SETTINGS
    // ##########################################################################
    public void saveSettings() {

		// Shared preferences editor
        if (prefs != null) {
			// Every key written here is read back in onCreate under the same name, so a name must
			// change in both places together.
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putBoolean("autoDataON", autoData);
				editor.putString("ConnectEvery", connectEvery);
				editor.putString("ConnectionTime", connectionTime);
				editor.putInt("startNoConnectionHour", startHour);
				editor.putInt("startNoConnectionMin", startMin);
				editor.putInt("stopNoConnectionHour", stopHour);
				editor.putInt("stopNoConnectionMin", stopMin);
				editor.putBoolean("PausePeriodOnOff", pausePeriodOn);
				// The battery level is held as a spinner string but stored as an int, matching the
				// getInt read in onCreate; a non-numeric string would throw NumberFormatException
				// here.
				editor.putInt("batteryNoConnection", Integer.valueOf(batteryNoConnection));
				editor.putBoolean("ConnectionStatusInPause", connectionStatusInPause);
				// Example: a stored counter of 7 is loaded as 7 and saved as 8, so the next
				// onCreate sees 8 and shows the rate prompt.
				editor.putInt("appLaunchCounter", appLaunchCounter + 1);
				editor.putBoolean("appJustRated", appJustRated);
				// apply updates the in-memory preferences at once and writes to disk in the
				// background, so the scheduler call below does not wait for the write.
				editor.apply();
			}
		}

        // Runs even when prefs is null and takes the in-memory fields, not the stored ones. Both
        // frequency strings must parse as integers or parseInt throws before finish.
        AutoDataScheduler.scheduleAutoData(this,
                autoData,
                Integer.parseInt(connectEvery),
                Integer.parseInt(connectionTime),
                pausePeriodOn,
                startHour,
                startMin,
                stopHour,
                stopMin,
                "SETTINGS");
        // Saving is also how this screen closes.
        finish();
    }

	// ##########################################################################
	// SetTime
	// ##########################################################################
    TimePickerDialog.OnTimeSetListener startTimeListener = new StartTimeSetListener(this);

	// ##########################################################################
	// SetTime
	// ##########################################################################
    TimePickerDialog.OnTimeSetListener stopTimeListener = new StopTimeSetListener(this);

	// ##########################################################################
	// showTimePicker
	// ##########################################################################
    public void showStartTimePicker() {
        // Opens in 24-hour mode preset to the current start time. The picked value reaches
        // startTimeListener.
        TimePickerDialog timeDialog = new TimePickerDialog(Utils.wrapForDialog(this),startTimeListener,startHour,startMin, true);
        timeDialog.show();
    }

	// ##########################################################################
	// showTimePicker
	// ##########################################################################
    public void showStopTimePicker() {
        // Same as the start picker, but for the stop time. StopTimeSetListener stores the result
        // and rewrites the stop label.
        TimePickerDialog timeDialog = new TimePickerDialog(Utils.wrapForDialog(this),stopTimeListener,stopHour,stopMin, true);
        timeDialog.show();
    }

	// ##########################################################################
	// onCreate
	// ##########################################################################
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);


        // Add banner

		adView = new AdView(this);
		// The banner is created in code and inserted into adsLinearLayout, which R.layout.settings
		// must contain, or layout is null and addView throws.
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.a);
        final LinearLayout layout =  (LinearLayout) findViewById(R.id.adsLinearLayout);
		layout.addView(adView);
		AdRequest adRequest= new AdRequest.Builder().build();
		adView.loadAd(adRequest);
        // The banner starts hidden, and the ad listeners set below change its visibility once
        // loading finishes.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdFailedListener(this));
		adView.setAdListener(new AdLoadedListener(this));



		// Preferenze
	    // Get pause time intervals
	    startNoConnectionHoursView = (TextView) findViewById(R.id.startNoConnectionHours);
	    // Both the time text and its icon open a picker, so either tap target works.
	    startNoConnectionHoursView.setOnClickListener(new StartHoursClickListener(this));
	    ImageView startNoConnectionIcon = (ImageView) findViewById(R.id.startNoConnectionHoursIcon);
	    startNoConnectionIcon.setOnClickListener(new StartIconClickListener(this));


	    stopNoConnectionHoursView = (TextView) findViewById(R.id.stopNoConnectionHours);
	    stopNoConnectionHoursView.setOnClickListener(new StopHoursClickListener(this));
	    ImageView stopNoConnectionIcon = (ImageView) findViewById(R.id.stopNoConnectionHoursIcon);
	    stopNoConnectionIcon.setOnClickListener(new StopIconClickListener(this));


	    // Save button action
	    findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
	    
	    
	    // ########################
	    // select graphic components
	    // ########################
	    
		String[] frequency_labels = getResources().getStringArray(R.array.pref_frequency_labels);
		// Position i in the labels shown by the spinners pairs with position i here, which is what
		// the preselection loops below rely on.
		String[] frequency_values = getResources().getStringArray(R.array.pref_frequency_values);
		
		// connect every
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, frequency_labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner connectEverySpinner = (Spinner) findViewById(R.id.ConnectEvery);
		// The same adapter serves both frequency spinners, so they offer an identical list of
		// choices.
		connectEverySpinner.setAdapter(adapter);
		connectEverySpinner.setOnItemSelectedListener(new ConnectEverySpinnerListener(this,frequency_values));

		// connection time
		Spinner connectionTimeSpinner = (Spinner) findViewById(R.id.ConnectionTime);
		connectionTimeSpinner.setAdapter(adapter);
		connectionTimeSpinner.setOnItemSelectedListener(new ConnectionTimeSpinnerListener(this,frequency_values));


		// battery
     	String[] batteryLevels = {"0", "5", "10", "15", "20", "25", "30", "35","40","45","50"};
        // The entries must stay numeric strings, because saveSettings parses the chosen one back
        // to an int.
        ArrayAdapter<String> batteryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, batteryLevels);
		batteryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner batterySpinner = (Spinner) findViewById(R.id.batterySpinner);
        batterySpinner.setAdapter(batteryAdapter);
        batterySpinner.setOnItemSelectedListener(new BatterySpinnerListener(this));


		autoDataCheckBox = (CheckBox) findViewById(R.id.CheckBoxAutoOnOff);
		autoDataCheckBox.setOnClickListener(new AutoDataCheckListener(this));

		pausePeriodCheckBox = (CheckBox) findViewById(R.id.CheckBoxPausePeriodOnOff);
	    pausePeriodCheckBox.setOnClickListener(new PausePeriodToggleListener(this));
	    
	    // connection status management during pause period

     	String[] valueInPause = {getString(R.string.Connection_OFF), getString(R.string.Connection_ON)};
        ArrayAdapter<String> valueInPauseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, valueInPause);
		valueInPauseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner connectionStatusInPausespinner = (Spinner) findViewById(R.id.ConnectionStatusInPause);
        connectionStatusInPausespinner.setAdapter(valueInPauseAdapter);
        connectionStatusInPausespinner.setOnItemSelectedListener(new ModeSpinnerListener(this));

	    ImageView menuIcon = (ImageView) findViewById(R.id.icon_menu);
	    menuIcon.setOnClickListener(new OpenDialogClickListener(this));
              
	    // get Shared Preferences
	    prefs = settingsActivity.this.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
        // If prefs is null, every field keeps its declared default and no control is preselected.
        if (prefs != null) {
			autoData = prefs.getBoolean("autoDataON", false);

			// Example: with no stored value, "30" is matched against frequency_values and that
			// index is selected. If nothing matches, the spinner keeps its first item.
			connectEvery = prefs.getString("ConnectEvery", "30");
			for (int i = 0; i < frequency_values.length; i++) {
				if (connectEvery.equals(frequency_values[i])) {
					connectEverySpinner.setSelection(i, true);
					break;
				}
			}

			// Same lookup as above, with a default of "5".
			connectionTime = prefs.getString("ConnectionTime", "5");
			for (int i = 0; i < frequency_values.length; i++) {
				if (connectionTime.equals(frequency_values[i])) {
					connectionTimeSpinner.setSelection(i, true);
					break;
				}
			}

			// The stored int is turned into a string so it can match an entry: 15 becomes "15",
			// which is batteryLevels[3]. A value not in the list, such as 12, leaves the spinner
			// unselected.
			batteryNoConnection = String.valueOf(prefs.getInt("batteryNoConnection", 15));
			for (int i = 0; i < batteryLevels.length; i++) {
				if (batteryNoConnection.equals(batteryLevels[i])) {
					batterySpinner.setSelection(i, true);
					break;
				}
			}

			startHour = prefs.getInt("startNoConnectionHour", 0);
			startMin = prefs.getInt("startNoConnectionMin", 0);
			// Shows HH:MM the same way StopTimeSetListener formats a picked time.
			startNoConnectionHoursView.setText(new StringBuilder().append(Utils.twoDigits(startHour)).append(":").append(Utils.twoDigits(startMin)).toString());

			// Defaults give a 00:00 to 08:00 pause window before the first save.
			stopHour = prefs.getInt("stopNoConnectionHour", 8);
			stopMin = prefs.getInt("stopNoConnectionMin", 0);
			stopNoConnectionHoursView.setText(new StringBuilder().append(Utils.twoDigits(stopHour)).append(":").append(Utils.twoDigits(stopMin)).toString());

			autoDataCheckBox.setChecked(autoData);

			// autoDataON is missing only before the first saveSettings call, which always writes
			// it. So a fresh install starts with the pause period off, while later loads default
			// to on.
			if (!prefs.contains("autoDataON")) {
				pausePeriodOn = false;
			} else {
				pausePeriodOn = prefs.getBoolean("PausePeriodOnOff", true);
			}

			pausePeriodCheckBox.setChecked(pausePeriodOn);
			// The checkbox label and the visibility of PauseLayout both follow pausePeriodOn, so
			// the pause-time controls appear only when the period is enabled.
			if (pausePeriodOn) {
				//Set the text, NOT the HINT
				pausePeriodCheckBox.setText(this.getString(R.string.PausePeriodOnMessage));
				(findViewById(R.id.PauseLayout)).setVisibility(View.VISIBLE);
			} else {
				//Set the text, NOT the HINT
				pausePeriodCheckBox.setText(this.getString(R.string.PausePeriodOffMessage));
				(findViewById(R.id.PauseLayout)).setVisibility(View.GONE);
			}

			connectionStatusInPause = prefs.getBoolean("ConnectionStatusInPause", false);
			// Position order matches valueInPause: OFF at 0, ON at 1.
			if (!connectionStatusInPause) {
				connectionStatusInPausespinner.setSelection(0, true);
			} else {
				connectionStatusInPausespinner.setSelection(1, true);
			}

			// Both must be loaded before the rate check below. Without prefs they stay 0 and
			// false, and the prompt does not appear.
			appLaunchCounter = prefs.getInt("appLaunchCounter", 0);
			appJustRated = prefs.getBoolean("appJustRated", false);
		}

        // Long click on the icon

        ImageView iconInfo = (ImageView) findViewById(R.id.icon);

		iconInfo.setOnLongClickListener(new OpenLogLongClickListener(this));

        // RATE APP DIALOG
        if (appLaunchCounter == 8 && !appJustRated){
            // Uses exact equality, so the prompt opens only when the stored counter is exactly 8.
            // Each later save raises the counter past 8, which keeps the prompt from returning.
            showDialog(0);
        }

		// Shows a warning dialog on devices where Utils.isSdkAbove reports a version above KitKat,
		// and this happens on every onCreate.
		if(Utils.isSdkAbove(android.os.Build.VERSION_CODES.KITKAT)){
			Utils.createDialog(this, getString(R.string.app_name),getString(R.string.warning_lollipop), R.drawable.ic_launcher_small,true, getString(R.string.yes), false, null,true);
        } 
    
	}

	// ##########################################################################
  	// DIALOG
  	// ##########################################################################
    @Override
    protected Dialog onCreateDialog(int id) {
  	  
  		  // Stays null for any id other than 0 or 1.
  		  Dialog dialog = null;  
  		  switch (id) {
      		// Rate prompt opened by showDialog(0) in onCreate. Its three buttons cover rating now,
      		// declining and already rated.
      		case(0):
    			  dialog = new AlertDialog.Builder(Utils.wrapForDialog(this))
    			  .setIcon(R.drawable.ic_launcher)
    			  .setTitle(getString(R.string.app_name))
    			  .setMessage(getString(R.string.rate_app))
    			  .setPositiveButton(getString(R.string.yes), new MarketLaunchListener(this))
    			  .setNegativeButton(getString(R.string.no), new ResetCounterListener(this))
    			  .setNeutralButton(getString(R.string.already_done), new AlreadyRatedClickListener(this))
    			  .create();
    			  break;
      		// Menu list. The tapped item's index reaches MenuClickListener.onClick as n, so the
      		// order of R.array.menu_items must match that switch.
      		case(1):
      			String[] menuItems= getResources().getStringArray(R.array.menu_items);			
				dialog = new AlertDialog.Builder(Utils.wrapForDialog(this))
				.setItems(menuItems, new MenuClickListener(this))
				.setNegativeButton(R.string.back, new CancelClickListener(this))
                .create();
        		// The background is transparent, so only the list and its button are drawn.
        		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      			break;          
  		  }
  	        
  	  return dialog;
  	}  
  	  

  	// ##########################################################################
	// Ad lifecycle
	// ##########################################################################
	@Override
	public void onDestroy() {
	    adView.a();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		adView.b();
	    super.onPause();
	}

	@Override
	public void onResume() {
	    // super.onResume runs before the ad view call, while onPause and onDestroy call the ad
	    // view before super.
	    super.onResume();
		adView.c();
	}
}
