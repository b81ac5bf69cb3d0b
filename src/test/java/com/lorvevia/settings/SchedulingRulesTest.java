/*
 * Robolectric tests for the scheduling helpers: the pause window check, the pause description
 * text, and the duration and two-digit formatting in Utils.
 */
package com.lorvevia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorvevia.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchedulingRulesTest
{
    @Test
    public void isInWindowIncludesItsEndsAndWrapsPastMidnight()
    {
        // Times are minutes since midnight and both ends count: 0 and 480 lie inside 0..480, while
        // 481 does not.
        assertTrue(AutoDataScheduler.isInWindow(0, 0, 480));
        assertTrue(AutoDataScheduler.isInWindow(480, 0, 480));
        assertFalse(AutoDataScheduler.isInWindow(481, 0, 480));

        // A start after the end wraps past midnight: 1320 to 420 covers 22:00 to 07:00, so 60 and
        // 1400 are in and 600 is out.
        assertTrue(AutoDataScheduler.isInWindow(60, 1320, 420));
        assertTrue(AutoDataScheduler.isInWindow(1400, 1320, 420));
        assertFalse(AutoDataScheduler.isInWindow(600, 1320, 420));

        // Equal start and end give an empty window.
        assertFalse(AutoDataScheduler.isInWindow(600, 600, 600));
    }

    @Test
    public void pauseDescriptionIsOffWithoutAPauseAndNamesItsEndsOtherwise()
    {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals("OFF", AutoDataScheduler.getPauseDescription(context, false, true, 22, 30, 7, 5));
        assertEquals("OFF", AutoDataScheduler.getPauseDescription(context, true, false, 22, 30, 7, 5));
        // Either flag false, or equal start and stop times, gives "OFF".
        assertEquals("OFF", AutoDataScheduler.getPauseDescription(context, true, true, 7, 5, 7, 5));
        assertTrue(AutoDataScheduler.getPauseDescription(context, true, true, 22, 30, 7, 5).endsWith(" 22:30:00 to 7:05:00"));
    }

    @Test
    public void durationsPrintAsHoursAndMinutesAndTimesWithTwoDigits()
    {
        // 485 minutes is 8 × 60 + 5, printed as "8:05" with a two-digit minute.
        assertEquals("8:05", Utils.formatDuration(485));
        assertEquals("07", Utils.twoDigits(7));
        assertEquals("12", Utils.twoDigits(12));
    }
}
