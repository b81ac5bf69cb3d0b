/*
 * Static helpers for dialogs, email intents, SDK checks and time text. createEmailIntent builds
 * attachment URIs that FileContentProvider resolves, and the formatters produce the time strings
 * UpdateService writes into its log details.
 */
package com.lorvevia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

public class Utils
{

	/**
	 * Show a dialog box
	 * 
	 * @param context
	 *            Context
	 * @param iconRes
	 *            Id of icon
	 * @param message
	 *            Message
	 * @param text1
	 *            Button 1 text
	 * @param text2
	 *            Button 2 text
	 */
	@SuppressWarnings("deprecation")
    public static AlertDialog createDialog(Context context, String title, String message, int iconRes, boolean button1, String text1, boolean button2,
	                                String text2, boolean show)
	{
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		
		if (iconRes != 0)		
			dialog.setIcon(iconRes);
		if (title!=null || title!="")
			dialog.setTitle(title);
		dialog.setMessage(message);
		// Each button is added only when its flag is set and its text is non-null, and its
		// listener does nothing on click; the dialog is returned whether or not show is set, so a
		// caller can show it later.
		if (button1&& text1 != null)
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, text1,
                    new PositiveClickListener());
		if (button2&& text2 != null)
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text2, 
					new NegativeClickListener());

		
		if (show)
			dialog.show();

		return dialog;
	}

	public static Context wrapForDialog(Context context)
	{
		// From API 11 on, the context is wrapped in the Holo light dialog theme; older platforms
		// get the context unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
		else
			return context;
	}

	public static Intent createEmailIntent(Context context, String receiver, String subject, String body,
	                                       String attachement, String mimeType)
	{

		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		// Only "gmail" also targets the Gmail compose activity by class name; any value other than
		// the three leaves the type unset, so the printed type is null.
		if (mimeType == "gmail")
		{
			emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
			emailIntent.setType("text/plain");
		}
		else if (mimeType == "email")
		{
			emailIntent.setType("vnd.android.cursor.dir/email");
		}
		else if (mimeType == "text")
		{
			emailIntent.setType("text/plain");
		}

		System.out.println("type: " + emailIntent.getType());

		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { receiver });
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);

		if (attachement != null)
		{
			Uri uri = Uri.parse("content://com.lorvevia.file.provider" + "/" + attachement);
			emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
		}

		return emailIntent;
	}

	/**
	 * Divides by 60 into a quotient and a remainder and prints the remainder with two digits: 870
	 * gives "14:30". UpdateService passes minutes since midnight, so the text reads as
	 * hours:minutes.
	 */
	public static String formatDuration(long min)
	{
		long second = min % 60;
		long minute = min / 60;

		return String.format("%d:%02d", minute, second);
	}

	public static boolean isSdkAbove(int SDK)
	{
		// The comparison is strictly greater, so isSdkAbove(11) is false on API 11 itself.
		return Build.VERSION.SDK_INT > SDK;
	}

	public static String formatTime(Calendar cal)
	{
		long min = cal.get(Calendar.MINUTE);
		long sec = cal.get(Calendar.SECOND);
		long hour = cal.get(Calendar.HOUR_OF_DAY);

		// The hour comes from the 24-hour field and is not padded, so 21:05:07 prints "21:05:07"
		// and 9:05:07 prints "9:05:07".
		return String.format("%d:%02d:%02d", hour, min, sec);
	}

	public static String twoDigits(int number)
	{
		// 7 gives "07" and 12 gives "12".
		if (number >= 10)
			return String.valueOf(number);
		else
			return "0" + String.valueOf(number);
	}

}
