/*
 * Stand-in for the Flurry analytics SDK, which no registry serves with AppCircle: only the members
 * the app calls. Sessions are not reported anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent
{
	private static final AppCircle appCircle = new AppCircle();

	public static void setCatalogIntentName(String intentName)
	{
	}

	public static void enableAppCircle()
	{
	}

	public static void onStartSession(Context context, String apiKey)
	{
	}

	public static void onEndSession(Context context)
	{
	}

	public static AppCircle getAppCircle()
	{
		return appCircle;
	}
}
