package com.brivatix.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.brivatix.activities.SongsActivity;

/**
 * Receives C2DM's broadcasts: a registration reply hands its registration id to RegisterApiTask, and
 * a pushed message opens the main screen with its payload.
 */
public class C2DMReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()))
		{
			String registrationId = intent.getStringExtra("registration_id");
			if (registrationId != null)
			{
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				new RegisterApiTask().execute(registrationId, "android", tm.getDeviceId());
			}
		}
		else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
		{
			Intent songs = new Intent(context, SongsActivity.class);
			songs.putExtra("payload", intent.getStringExtra("payload"));
			songs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(songs);
		}
	}
}
