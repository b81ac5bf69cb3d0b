/*
 * Robolectric tests for Logga.logViewerActivity. Entries added with Logga.addEntry show newest
 * first: plain when the viewer is opened from the settings menu, and with details when it is
 * opened by a long press on the icon. An empty log shows the empty view, and the send-log dialog
 * either starts a send intent or shows a toast.
 */
package com.lorvevia.settings;

import static com.lorvevia.settings.SettingsScreenTest.idle;
import static com.lorvevia.settings.SettingsScreenTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogViewerTest
{
    @Before
    public void useThisApplication()
    {
        // Logga keeps its context in a static field, which must point at this test's application
        // before any entry is added or read.
        Logga.context = RuntimeEnvironment.getApplication();
    }

    static Logga.logViewerActivity open(Intent intent)
    {
        return Robolectric.buildActivity(Logga.logViewerActivity.class, intent).setup().get();
    }

    static Logga.logViewerActivity openFromMenu()
    {
        settingsActivity settings = launch();
        SettingsScreenTest.clickMenuItem(settings, 1);
        // The viewer is built from the exact intent the settings screen started, as a real launch
        // would do.
        return open(shadowOf(settings).getNextStartedActivity());
    }

    static View row(Logga.logViewerActivity viewer, int position)
    {
        ListView list = (ListView) viewer.findViewById(R.id.list);
        // A null convertView makes the adapter inflate a fresh row for that position.
        return list.getAdapter().getView(position, null, list);
    }

    static TextView field(View row, int id)
    {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void menuOpensPlainRowsNewestFirst()
    {
        Logga.addEntry("first", "details 1");
        Logga.addEntry("second", "details 2");

        // Two entries were added, "first" then "second", so row 0 must be "second"; in this plain
        // mode its details view is hidden.
        Logga.logViewerActivity viewer = openFromMenu();
        assertEquals(2, ((ListView) viewer.findViewById(R.id.list)).getAdapter().getCount());
        View newest = row(viewer, 0);
        assertEquals("second", field(newest, R.id.message).getText().toString());
        assertEquals(View.GONE, field(newest, R.id.message2).getVisibility());
        assertEquals("first", field(row(viewer, 1), R.id.message).getText().toString());
    }

    @Test
    public void longPressOnIconOpensRowsWithDetails()
    {
        Logga.addEntry("only", "its details");
        settingsActivity settings = launch();

        // When the viewer is opened by a long press on the icon, each row shows its entry's
        // details in message2.
        settings.findViewById(R.id.icon).performLongClick();
        View newest = row(open(shadowOf(settings).getNextStartedActivity()), 0);
        assertEquals(View.VISIBLE, field(newest, R.id.message2).getVisibility());
        assertEquals("its details", field(newest, R.id.message2).getText().toString());
    }

    @Test
    public void emptyLogShowsTheEmptyView()
    {
        Logga.logViewerActivity viewer = openFromMenu();

        // With no entries, the list and the empty view swap visibility.
        assertEquals(View.VISIBLE, viewer.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void sendLogYesMailsTheLogOrShowsAToast()
    {
        Logga.logViewerActivity viewer = openFromMenu();

        viewer.findViewById(R.id.icon_menu).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.send_log), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The attachment is the cache log file served by the file provider.
        assertEquals(Uri.parse("content://com.lorvevia.file.provider/log.txt"), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // From here startActivity fails for intents that no activity answers, so the same yes
        // button must end in a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        viewer.findViewById(R.id.icon_menu).performClick();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
