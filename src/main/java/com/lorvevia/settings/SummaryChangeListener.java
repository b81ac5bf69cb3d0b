package com.lorvevia.settings;

import android.preference.ListPreference;
import android.preference.Preference;

/**
 * A preference value change listener that updates the preference's summary
 * to reflect its new value.
 */
class SummaryChangeListener implements Preference.OnPreferenceChangeListener
{

    /**
     * Always accepts the change by returning true. Only the summary is updated.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object value)
    {
        // The value must not be null, since toString is called on it.
        String stringValue = value.toString();

        if (preference instanceof ListPreference)
        {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            // A value not found in the list gives -1, which clears the summary to null.
            int index = listPreference.findIndexOfValue(stringValue);

            // Set the summary to reflect the new value.
            preference
                    .setSummary(index >= 0 ? listPreference.getEntries()[index]
                            : null);

        }
        else
        {
            // For all other preferences, set the summary to the value's
            // simple string representation.
            preference.setSummary(stringValue);
        }
        return true;
    }
}
