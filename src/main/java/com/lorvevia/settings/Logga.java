/*
 * Keeps the app log in log.txt inside the cache directory, as a JSON object with a "logList" array
 * whose entries hold "date", "message" and "message2" strings. addEntry reloads the file into the
 * static entries list, puts the new entry first, trims to maxEntries and rewrites the whole file.
 * logViewerActivity reads and parses the file on its own to show it, and can email it through the
 * URI that FileContentProvider serves.
 */
package com.lorvevia.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvevia.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Logga
{

	static String tag = "";
	/**
	 * Read once when Logga is first initialised, so CustomApplication.onCreate must have run
	 * before Logga is first used; both file methods use this context to find the cache directory.
	 */
	static Context context = CustomApplication.getAppContext();
	/**
	 * Each loadEntries replaces this list rather than merging into it.
	 */
	private static List<LogEntry> entries = new ArrayList<LogEntry>();
	public static int maxEntries = 100;

	public Logga()
	{

	}

	/**
	 * A missing key stops the loop with JSONException, and the entries parsed so far are returned.
	 * An empty string, which readLogFile returns for a missing file, fails to parse and gives an
	 * empty list.
	 */
	public static List<LogEntry> parseEntries(String jsonEntries)
	{

		List<LogEntry> entries = new ArrayList<LogEntry>();

		try
		{
			JSONObject json = new JSONObject(jsonEntries);

			JSONArray jsonArray = json.getJSONArray("logList");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String date = jsonObject.getString("date");
				String mes1 = jsonObject.getString("message");
				String mes2 = jsonObject.getString("message2");

				LogEntry entry = new LogEntry();
				entry.setTime(date);
				entry.setMessage(mes1);
				entry.setDetails(mes2);

				entries.add(entry);

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("Logga", "JSONException", e);
		}
		return entries;
	}

	/**
	 * If reading or parsing throws, entries keeps its previous list.
	 */
	public static void loadEntries()
	{
		try
		{
			String jsonEntries = readLogFile();
			entries = parseEntries(jsonEntries);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	public static String toJson(List<LogEntry> list)
	{
		try
		{

			JSONObject json = new JSONObject();

			JSONArray entries = new JSONArray();

			for (LogEntry entry : list)
			{

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("date", entry.getTime());
				jsonObject.put("message", entry.getMessage());
				jsonObject.put("message2", entry.getDetails());

				entries.put(jsonObject);
			}

			json.put("logList", entries);

			return json.toString();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("Logga", "JSONException", e);
			return null;
		}
	}

	public static void trimAndSave()
	{
		try
		{
			// The newest entry sits at index 0, so with 101 entries and maxEntries at 100 the
			// oldest one is dropped.
			if (entries.size() > maxEntries)
			{
				entries = entries.subList(0, maxEntries);
			}
			// The whole file is rewritten on every save, not appended to.
			writeLogFile(Logga.toJson(entries));
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

	}

	public static void addEntry(String message, String details)
	{
		// Passes no date, so the entry keeps whatever time LogEntry gives it by default.
		addEntry(message, details, null);
	}

	/**
	 * Saves the entry in the log file of the cache directory, keeping at most
	 * 'maxEntries' entries, most recent first.
	 */

	public static void addEntry(String message, String details, Date date)
	{
		LogEntry entry = new LogEntry();
		entry.setMessage(message);
		entry.setDetails(details);

		if (date != null)
			entry.setTime(date);

		// The list is reloaded from the file before the insert, so the file decides what is kept.
		loadEntries();
		if (entries != null)
			entries.add(0, entry);

		trimAndSave();
	}

	/**
	 * Reads log.txt in 1024-char chunks with the default charset. It returns an empty string if
	 * the file is missing or any read fails, because the result is only assigned after the loop
	 * ends.
	 */
	static String readLogFile()
	{
		FileInputStream fileInputStream = null;
		InputStreamReader is = null;
		String string = "";
		try
		{

			fileInputStream = new FileInputStream(new File(context.getCacheDir(), "log.txt"));
			is = new InputStreamReader(fileInputStream);

			StringBuffer fileContent = new StringBuffer();
			char[] buffer = new char[1024];
			int read;
			while ((read = is.read(buffer)) != -1)
			{
				fileContent.append(buffer, 0, read);

			}
			string = fileContent.toString();

		}
		catch (FileNotFoundException e)
		{
			Log.e("Logga", "File non trovato", e);

		}
		catch (IOException e)
		{
			Log.e("Logga", "Impossibile aprire il file", e);

		}
		finally
		{
			try
			{
				// Both streams are closed only when the reader was created, and errors from close
				// are ignored.
				if (is != null)
				{
					is.close();
					fileInputStream.close();
				}
			}
			catch (Throwable e)
			{

			}
		}

		return string;
	}

	static void writeLogFile(String text)
	{
		OutputStreamWriter outputStreamWriter = null;
		try
		{
			File file;
			file = new File(context.getCacheDir() + File.separator + "log.txt");

			if (!file.exists())
				file.createNewFile();
			// FileOutputStream truncates an existing file, so each call replaces the file's
			// contents with the given text, written as UTF-8.
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF8");

			outputStreamWriter.write(text);

		}
		catch (IOException e)
		{
			Log.e("Logga", "Impossibile salvare il file", e);

		}
		finally
		{
			try
			{
				if (outputStreamWriter != null)
				{
					outputStreamWriter.close();
				}
			}
			catch (Throwable e)
			{

			}

		}
	}

	public static class logViewerActivity extends Activity
	{

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.log_listview);

			int resourceId = 0;

			Bundle extras = getIntent().getExtras();
			boolean logShowMoreDetails = false;
			if (extras != null)
			{
				logShowMoreDetails = extras.getBoolean("logShowMoreDetails");
			}

			// The logShowMoreDetails extra, false when absent, picks the full row layout instead
			// of the compact one.
			if (logShowMoreDetails)
				resourceId = R.layout.log_listview_item_all;
			else
			{
				resourceId = R.layout.log_listview_item;
			}

			ListView listView = (ListView) findViewById(R.id.list);

			// Reads the file directly rather than the static entries list, so the view shows what
			// is saved on disk.
			String jsonEntries = Logga.readLogFile();
			List<LogEntry> entries = Logga.parseEntries(jsonEntries);

			ListAdapter adapter = new LogEntryAdapter(logViewerActivity.this, resourceId, entries);
			listView.setEmptyView(findViewById(android.R.id.empty));
			listView.setAdapter(adapter);
			// The send-log dialog is built here but not shown; it is handed to
			// ShowDialogClickListener on the menu icon.
			AlertDialog alertDialog = new AlertDialog.Builder(logViewerActivity.this).create();

			alertDialog.setIcon(R.drawable.ic_launcher_small);
			alertDialog.setTitle(getString(R.string.app_name));
			alertDialog.setMessage(getString(R.string.send_log));
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new SendLogClickListener(
			        logViewerActivity.this));
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DismissClickListener(
			        logViewerActivity.this));

			ImageView icon_menu = (ImageView) findViewById(R.id.icon_menu);
			icon_menu.setOnClickListener(new ShowDialogClickListener(logViewerActivity.this, alertDialog));

		}

		public void sendLogByEmail()
		{
			try
			{

				// "log.txt" becomes a content URI that FileContentProvider maps back to log.txt in
				// the cache directory, the file writeLogFile writes.
				Intent intent = Utils.createEmailIntent(logViewerActivity.this, "developer@example.com",
				        getString(R.string.app_name) + " - debug", "", "log.txt", "email");
				// When nothing handles the intent, startActivity throws ActivityNotFoundException
				// and a toast is shown; any other exception is ignored.
				startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				Toast.makeText(logViewerActivity.this, "Gmail is not available on this device.", Toast.LENGTH_SHORT).show();
			}
			catch (Exception ex)
			{

			}
		}

	}

}
