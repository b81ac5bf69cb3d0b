package com.lorvevia.settings;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context in a static field so plain classes such as Logga can reach it.
 */
public class CustomApplication extends Application
{

	private static Context context;

	public static Context getAppContext()
	{
		// Returns null until onCreate has run.
		return context;
	}

	public void onCreate()
	{
		// Return the context of the single, global Application object of the
		// current process. This generally should
		// only be used if you need a Context whose lifecycle is separate from
		// the current context, that is tied to the
		// lifetime of the process rather than the current component.
		CustomApplication.context = getApplicationContext();

	}
}
