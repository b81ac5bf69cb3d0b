/*
 * Robolectric test for the app's file content provider: a file written to the cache directory
 * reads back byte for byte through its content URI, while a URI with an extra path segment is
 * refused.
 */
package com.lorvevia.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileContentProviderTest
{
    @Test
    public void servesACacheFileAndRejectsDeeperPaths() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        byte[] log = "{\"logList\":[]}".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(context.getCacheDir(), "log.txt").toPath(), log);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.lorvevia.file.provider/log.txt");

        try (InputStream in = resolver.openInputStream(uri))
        {
            assertArrayEquals(log, in.readAllBytes());
        }
        // The provider serves only names directly under the cache directory, so "cache/log.txt"
        // gives FileNotFoundException instead of the same file.
        assertThrows(FileNotFoundException.class,
                () -> resolver.openInputStream(Uri.parse("content://com.lorvevia.file.provider/cache/log.txt")));
    }
}
