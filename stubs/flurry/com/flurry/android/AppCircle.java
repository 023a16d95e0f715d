/*
 * Stand-in for Flurry's AppCircle ad catalog: it has no ads to offer, so opening the catalog shows
 * the default no-ads message that was set.
 */
package com.flurry.android;

import android.content.Context;
import android.widget.Toast;

public class AppCircle
{
	private String defaultNoAdsMessage = "";

	public void setDefaultNoAdsMessage(String message)
	{
		defaultNoAdsMessage = message;
	}

	public void openCatalog(Context context, String hook)
	{
		Toast.makeText(context, defaultNoAdsMessage, Toast.LENGTH_LONG).show();
	}
}
