package com.lorvevia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest
{
    static String text(settingsActivity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Object selected(settingsActivity activity, int id)
    {
        return ((Spinner) activity.findViewById(id)).getSelectedItem();
    }

    @Test
    public void launchIntentOpensSettingsWithDefaults()
    {
        settingsActivity activity = (settingsActivity) LaunchApp.launch();

        assertEquals("00:00", text(activity, R.id.startNoConnectionHours));
        assertEquals("08:00", text(activity, R.id.stopNoConnectionHours));
        assertFalse(((CheckBox) activity.findViewById(R.id.CheckBoxAutoOnOff)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.CheckBoxPausePeriodOnOff)).isChecked());
        assertEquals(activity.getString(R.string.PausePeriodOffMessage), text(activity, R.id.CheckBoxPausePeriodOnOff));
        assertEquals(View.GONE, activity.findViewById(R.id.PauseLayout).getVisibility());
        assertEquals("30 minutes", selected(activity, R.id.ConnectEvery));
        assertEquals("5 minutes", selected(activity, R.id.ConnectionTime));
        assertEquals("15", selected(activity, R.id.batterySpinner));
        assertEquals(activity.getString(R.string.Connection_OFF), selected(activity, R.id.ConnectionStatusInPause));
        View banner = ((ViewGroup) activity.findViewById(R.id.adsLinearLayout)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
