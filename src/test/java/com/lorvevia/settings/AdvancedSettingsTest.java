/*
 * Robolectric tests for AdvancedSettingsActivity. They check that its first preference row writes
 * the IgnoreWifiState flag to the shared "PREFS" file, both on a normal single-pane screen and on
 * an extra large screen that shows headers first.
 */
package com.lorvevia.settings;

import static com.lorvevia.settings.SettingsScreenTest.idle;
import static com.lorvevia.settings.SettingsScreenTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsTest
{
    /**
     * setup() takes the activity through create, start and resume, so its list is ready to click.
     */
    static AdvancedSettingsActivity open()
    {
        return Robolectric.buildActivity(AdvancedSettingsActivity.class).setup().get();
    }

    static void clickRow(ListView list, int position)
    {
        // The list's views must be populated before performItemClick can reach a row, and idle
        // then runs whatever the click posted to the main looper.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        idle();
    }

    @Test
    public void ignoreWifiSwitchIsStoredInPrefs()
    {
        AdvancedSettingsActivity activity = open();
        // Default qualifiers give one pane, so row 0 is the switch itself.
        assertFalse(activity.onIsMultiPane());

        clickRow(activity.getListView(), 0);
        assertTrue(prefs().getBoolean("IgnoreWifiState", false));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void extraLargeScreenHeaderOpensTheSamePreferencesInPrefs()
    {
        AdvancedSettingsActivity activity = open();
        // Extra large qualifiers switch to two panes, where the list holds headers instead of
        // preferences.
        assertTrue(activity.onIsMultiPane());
        ListView headers = activity.getListView();
        assertEquals(1, headers.getAdapter().getCount());
        PreferenceActivity.Header header = (PreferenceActivity.Header) headers.getAdapter().getItem(0);
        assertEquals(AdvancedSettingsActivity.GeneralPreferenceFragment.class.getName(), header.fragment);

        clickRow(headers, 0);
        PreferenceFragment general = null;
        // The header click adds the fragment; if no GeneralPreferenceFragment is found, general
        // stays null and the row click below fails.
        for (Fragment fragment : activity.getFragmentManager().getFragments())
            if (fragment instanceof AdvancedSettingsActivity.GeneralPreferenceFragment)
                general = (PreferenceFragment) fragment;
        clickRow(general.getListView(), 0);
        assertTrue(prefs().getBoolean("IgnoreWifiState", false));
    }
}
