/*
 * Hands out read-only file descriptors for files in the app cache directory, so another app can
 * read a file, such as an email attachment, through a content URI. onCreate builds the UriMatcher
 * that openFile relies on, and openFile turns the URI's last path segment into a cache file path.
 * Utils.createEmailIntent builds such URIs, and logViewerActivity uses it to attach the log.txt
 * that Logga writes there.
 */
package com.lorvevia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves files from the app cache directory as read-only descriptors for content URIs under the
 * "com.lorvevia.file.provider" authority. Every other provider operation does nothing and returns
 * 0 or null.
 */
public class FileContentProvider extends ContentProvider
{

    private UriMatcher uriMatcher;

    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public boolean onCreate()
    {
        this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.lorvevia.file.provider", "*", 1);
        return true;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        switch (uriMatcher.match(uri))
        {
            case 1:
                String fileName = uri.getLastPathSegment();
                // Only plain file names directly inside the cache directory are served
                if (fileName.contains(File.separator) || fileName.equals(".."))
                    throw new FileNotFoundException("Unsupported uri: " + uri.toString());
                String completeLocalPath = getContext().getCacheDir() + File.separator + fileName;
                // The mode argument is ignored and the file is always opened read-only; a missing
                // file makes open throw FileNotFoundException to the caller.
                return ParcelFileDescriptor.open(new File(completeLocalPath), ParcelFileDescriptor.MODE_READ_ONLY);

        }
        throw new FileNotFoundException("Unsupported uri: " + uri.toString());
    }
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
       return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
