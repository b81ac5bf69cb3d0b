/*
 * Robolectric tests for Logga's log file: it keeps at most a hundred entries, newest first, as
 * JSON in the cache directory, and reading a missing or broken file yields an empty list.
 */
package com.lorvevia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggaTest
{
    @Before
    public void useThisApplication()
    {
        Logga.context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void keepsTheNewestHundredEntriesFirstAsJsonInTheCacheDir() throws Exception
    {
        // This adds 101 entries, m0 to m100, so one must be dropped.
        for (int i = 0; i <= 100; i++)
            Logga.addEntry("m" + i, "d" + i);

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log.txt");
        assertEquals(100, new JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"))
                .getJSONArray("logList").length());
        List<LogEntry> entries = Logga.parseEntries(Logga.readLogFile());
        assertEquals(100, entries.size());
        // Newest first: m100 leads, and the oldest, m0, is the one dropped, which leaves m1 last.
        assertEquals("m100", entries.get(0).getMessage());
        assertEquals("d100", entries.get(0).getDetails());
        assertEquals("m1", entries.get(99).getMessage());
    }

    @Test
    public void missingOrBrokenFileGivesAnEmptyList()
    {
        assertTrue(Logga.parseEntries(Logga.readLogFile()).isEmpty());

        // Unparsable JSON yields an empty list, not an exception.
        Logga.writeLogFile("{\"logList\": [ broken");
        assertTrue(Logga.parseEntries(Logga.readLogFile()).isEmpty());
    }
}
