/*
 * Shows the general settings stored in the private "PREFS" file, either as one list or as a
 * headers pane. isSinglePane picks the path. On a single pane, setupPreferences loads pref_general
 * straight into the activity after creation. Otherwise, onBuildHeaders loads pref_headers and
 * GeneralPreferenceFragment loads the same pref_general. onIsMultiPane reports the same choice to
 * the framework, so only one of the two paths loads preferences.
 */
package com.lorvevia.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import java.util.List;

public class AdvancedSettingsActivity extends PreferenceActivity
{

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        setupPreferences();

    }

    private void setupPreferences()
    {

        // Nothing is loaded here in multi-pane mode, where the headers and the fragment supply the
        // screens.
        if (isSinglePane(this))
        {
            PreferenceManager manager = getPreferenceManager();

            // Points the preferences at the private "PREFS" file, the same file
            // UpdateService reads. This is how settings reach the service.
            manager.setSharedPreferencesName("PREFS");

            manager.setSharedPreferencesMode(Context.MODE_PRIVATE);

            addPreferencesFromResource(R.xml.pref_general);

        }

    }

    private static boolean isLargeScreen(Context context)
    {
        // Keeps only the screen size bits; only xlarge passes, so large, normal and small screens
        // all count as not large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private static boolean isSinglePane(Context context)
    {
        // Before API 11 the result is always true, because headers and PreferenceFragment need
        // Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            if (isLargeScreen(context))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target)
    {

        if (!isSinglePane(this))
        {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    @Override
    public boolean onIsMultiPane()
    {
        // Gives the same value as !isSinglePane, because a false isSinglePane already implies an
        // xlarge screen.
        return isLargeScreen(this) && !isSinglePane(this);
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener summaryListener = new SummaryChangeListener();

    /**
     * The general preferences that the header of pref_headers opens, in the same "PREFS" file.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment
    {
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            getPreferenceManager().setSharedPreferencesName("PREFS");
            addPreferencesFromResource(R.xml.pref_general);
        }
    }

}
