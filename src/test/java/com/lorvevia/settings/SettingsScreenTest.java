/*
 * Robolectric tests of settingsActivity driven through its views: defaults at launch, the pause
 * time pickers and checkbox, saving to the "PREFS" file with alarm scheduling, the menu items and
 * store intents, the rate prompt and the start warning. The static helpers launch, prefs, idle and
 * clickMenuItem are shared with the other test classes, and every UI step idles the main looper so
 * posted work finishes before anything is asserted.
 */
package com.lorvevia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest
{
    Application app;

    @Before
    public void useThisApplication()
    {
        app = RuntimeEnvironment.getApplication();
        // Saving writes log entries, so Logga's static context must be this test's application.
        Logga.context = app;
    }

    static settingsActivity launch()
    {
        // The cast holds only while the manifest's launcher activity is settingsActivity.
        return (settingsActivity) LaunchApp.launch();
    }

    static SharedPreferences prefs()
    {
        // The file name "PREFS" must match the one the activity and receivers use, or the tests
        // read an empty store.
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    static void idle()
    {
        // Runs every task queued on the main looper, such as dialog clicks and spinner callbacks,
        // which Robolectric does not run on its own here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(settingsActivity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Object selected(settingsActivity activity, int id)
    {
        return ((Spinner) activity.findViewById(id)).getSelectedItem();
    }

    static void click(settingsActivity activity, int id)
    {
        activity.findViewById(id).performClick();
        idle();
    }

    static TimePickerDialog clickForPicker(settingsActivity activity, int id)
    {
        click(activity, id);
        // Assumes the click opened a TimePickerDialog as the most recent dialog; any other dialog
        // fails the cast.
        return (TimePickerDialog) ShadowDialog.getLatestDialog();
    }

    static void setTime(TimePickerDialog picker, int hour, int minute)
    {
        picker.updateTime(hour, minute);
        // updateTime only moves the picker; pressing the positive button is what calls the
        // OnTimeSetListener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void clickMenuItem(settingsActivity activity, int item)
    {
        click(activity, R.id.icon_menu);
        // item is the index in the menu list: 0 opens advanced settings, 1 the log viewer, 2 rate,
        // 3 share and 4 a publisher search, as menuItemsStartTheirScreensAndIntents checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    static AlertDialog shownDialogWith(String message)
    {
        // Launch can show several dialogs at once, the warning and possibly the rate prompt, so
        // the search goes by message; String.valueOf turns a null message into "null" instead of
        // throwing.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage())))
                return (AlertDialog) dialog;
        // null means no shown dialog has that message.
        return null;
    }

    @Test
    public void launchIntentOpensSettingsWithDefaults()
    {
        settingsActivity activity = launch();

        // With an empty "PREFS", the pause runs from 00:00 to 08:00, both checkboxes are off and
        // the pause layout is hidden.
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
        // The ad banner is the first child of its layout and starts hidden.
        View banner = ((ViewGroup) activity.findViewById(R.id.adsLinearLayout)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void pauseTimeTextAndIconOpen24HourPickersAtTheCurrentTime()
    {
        settingsActivity activity = launch();
        int[][] textAndIcon = { { R.id.startNoConnectionHours, R.id.startNoConnectionHoursIcon },
                { R.id.stopNoConnectionHours, R.id.stopNoConnectionHoursIcon } };
        // These are the hours each picker should open at; after each set they become 22, so the
        // icon click that follows the text click must reopen at 22, which shows the picker starts
        // from the current value.
        int[] currentHour = { 0, 8 };

        for (int i = 0; i < 2; i++)
            for (int view : textAndIcon[i])
            {
                TimePickerDialog picker = clickForPicker(activity, view);
                ShadowTimePickerDialog shadow = shadowOf(picker);
                assertTrue(shadow.getIs24HourView());
                assertEquals(currentHour[i], shadow.getHourOfDay());
                setTime(picker, 22, 5);
                assertEquals("22:05", text(activity, textAndIcon[i][0]));
                currentHour[i] = 22;
            }
    }

    @Test
    public void pauseCheckboxShowsAndHidesThePauseLayout()
    {
        settingsActivity activity = launch();

        click(activity, R.id.CheckBoxPausePeriodOnOff);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.PauseLayout).getVisibility());
        assertEquals(activity.getString(R.string.PausePeriodOnMessage), text(activity, R.id.CheckBoxPausePeriodOnOff));

        click(activity, R.id.CheckBoxPausePeriodOnOff);
        assertEquals(View.GONE, activity.findViewById(R.id.PauseLayout).getVisibility());
        assertEquals(activity.getString(R.string.PausePeriodOffMessage), text(activity, R.id.CheckBoxPausePeriodOnOff));
    }

    @Test
    public void saveStoresEverySettingSchedulesAlarmsAndCloses()
    {
        settingsActivity activity = launch();
        click(activity, R.id.CheckBoxAutoOnOff);
        click(activity, R.id.CheckBoxPausePeriodOnOff);
        // Sets a pause from 22:30 to 7:05 the way a user would.
        setTime(clickForPicker(activity, R.id.startNoConnectionHours), 22, 30);
        setTime(clickForPicker(activity, R.id.stopNoConnectionHours), 7, 5);
        ((Spinner) activity.findViewById(R.id.batterySpinner)).setSelection(4);
        // Delivers the battery spinner's move to position 4, which is saved below as 20.
        idle();
        // Taken before saving so the first ON alarm can be bounded from below.
        long now = System.currentTimeMillis();
        click(activity, R.id.save);

        SharedPreferences prefs = prefs();
        assertTrue(prefs.getBoolean("autoDataON", false));
        assertEquals("30", prefs.getString("ConnectEvery", null));
        assertEquals("5", prefs.getString("ConnectionTime", null));
        assertEquals(22, prefs.getInt("startNoConnectionHour", -1));
        assertEquals(30, prefs.getInt("startNoConnectionMin", -1));
        assertEquals(7, prefs.getInt("stopNoConnectionHour", -1));
        assertEquals(5, prefs.getInt("stopNoConnectionMin", -1));
        assertTrue(prefs.getBoolean("PausePeriodOnOff", false));
        assertEquals(20, prefs.getInt("batteryNoConnection", -1));
        // The default Connection_OFF item saves as false.
        assertFalse(prefs.getBoolean("ConnectionStatusInPause", true));
        assertTrue(activity.isFinishing());
        // Saving also logs the change to auto connection.
        assertTrue(Logga.readLogFile().contains("Set Auto Connection to ON."));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Both alarms target UpdateService: the daily pause one carries startPAUSE and the other
        // carries ON.
        assertEquals(2, scheduled.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled)
        {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
            if (intent.hasExtra("startPAUSE"))
                assertEquals(24 * 60 * 60 * 1000, alarm.interval);
            else
            {
                assertTrue(intent.getBooleanExtra("ON", false));
                assertEquals(30 * 60 * 1000, alarm.interval);
                // The first ON alarm fires one interval after saving, so more than 29 and at most
                // 30 minutes after now.
                assertTrue(alarm.triggerAtTime > now + 29 * 60 * 1000 && alarm.triggerAtTime <= now + 30 * 60 * 1000);
            }
        }

        // A new launch reads the saved true state, so one click turns auto off again, and saving
        // then cancels both alarms.
        activity = launch();
        click(activity, R.id.CheckBoxAutoOnOff);
        click(activity, R.id.save);
        assertFalse(prefs.getBoolean("autoDataON", true));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void menuItemsStartTheirScreensAndIntents()
    {
        settingsActivity activity = launch();

        clickMenuItem(activity, 0);
        assertEquals(AdvancedSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        clickMenuItem(activity, 1);
        assertEquals(Logga.logViewerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        clickMenuItem(activity, 2);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lorvevia.settings", rate.getDataString());
        // Starting the rate intent marks the app as rated in the activity.
        assertTrue(activity.appJustRated);

        clickMenuItem(activity, 3);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text ends with the app's store URL resource.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.play_store_url)));

        clickMenuItem(activity, 4);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));

        click(activity, R.id.icon_menu);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The menu's negative button only closes it.
        menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(menu.isShowing());
    }

    @Test
    public void storeItemsShowAToastWhenNoStoreAnswers()
    {
        // Makes startActivity fail for intents no installed activity answers, as on a device
        // without a store app.
        shadowOf(app).checkActivities(true);
        settingsActivity activity = launch();
        String noStore = activity.getString(R.string.couldnt_launch_market);

        for (int item : new int[] { 2, 4 })
        {
            ShadowToast.reset();
            clickMenuItem(activity, item);
            assertEquals(noStore, ShadowToast.getTextOfLatestToast());
        }
        // A failed store launch does not mark the app as rated.
        assertFalse(activity.appJustRated);
    }

    @Test
    public void ratePromptButtonsSetCounterAndRatedFlagKeptBySave()
    {
        int[] buttons = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };
        boolean[] rated = { true, false, true };

        for (int i = 0; i < buttons.length; i++)
        {
            // A counter of 8 with the app not rated makes the next launch show the rate prompt.
            prefs().edit().putInt("appLaunchCounter", 8).putBoolean("appJustRated", false).commit();
            settingsActivity activity = launch();
            AlertDialog prompt = shownDialogWith(activity.getString(R.string.rate_app));
            prompt.getButton(buttons[i]).performClick();
            idle();
            click(activity, R.id.save);
            // Whichever button is pressed, saving leaves the counter at 1; only the rated flag
            // differs by button.
            assertEquals(1, prefs().getInt("appLaunchCounter", -1));
            // The default is the opposite of the expected value, so a missing key fails too.
            assertEquals(rated[i], prefs().getBoolean("appJustRated", !rated[i]));
            // Clears the shown-dialog list so the next pass finds its own prompt.
            ShadowDialog.reset();
        }

        prefs().edit().putInt("appLaunchCounter", 8).putBoolean("appJustRated", true).commit();
        // Once the app is rated, the prompt is not shown even at a counter of 8.
        assertNull(shownDialogWith(launch().getString(R.string.rate_app)));
    }

    @Test
    public void warningDialogOpensAtStartWithAYesButton()
    {
        settingsActivity activity = launch();

        AlertDialog warning = shownDialogWith(activity.getString(R.string.warning_lollipop));
        assertNotNull(warning);
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.yes), warning.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The warning offers only a yes button; the negative one is hidden.
        assertEquals(View.GONE, warning.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
