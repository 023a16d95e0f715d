package com.brivatix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.brivatix.R;
import com.brivatix.SongsApp;

/**
 * Asks the user if he wants to retry the current song download or cancel it, if
 * the current song download stops
 */
public class SongDownloadRetryActivity extends Activity implements OnClickListener {

	private Button btnRetry;
	private Button btnCancel;
	/**
	 * Empty until an intent supplies "songName"; retry and cancel look up the download by this
	 * name.
	 */
	private String songName = "";
	private String downloadURL = "";
	private int notificationID = 0;
	private long lastReadTime = 0;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.song_download_retry);
        
        btnRetry = (Button) findViewById(R.id.btnDownloadRetry);
        btnRetry.setOnClickListener(this);
        btnCancel = (Button) findViewById(R.id.btnDownloadCancel);
        btnCancel.setOnClickListener(this);        
        
        Bundle extras = getIntent().getExtras();	
        
        handleExtras(extras);
    }
    
    /**
     * Handles the new intent and extracts the parameters from it
     */
	@Override
	protected void onNewIntent(Intent intent) {
		// Runs instead of onCreate when the running instance is reused. The new extras are merged
		// into the current fields.
		super.onNewIntent(intent);
		
		Bundle extras = intent.getExtras();
        
        handleExtras(extras);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case (R.id.btnDownloadRetry) : 
				SongsApp.retryDownloadFromList(this.songName);
				break;
			case (R.id.btnDownloadCancel) : 
				SongsApp.cancelDownloadFromList(this.songName);
				break;
		}
		// Any click, on either button or elsewhere, closes the screen.
		this.finish();
	}
	
    /**
     * Reads the arguments send via the intent
     */
	private void handleExtras(Bundle extras) {
		if (extras != null)
		{
			// Only keys present overwrite a field, so a later intent missing a key keeps the
			// previous value. Null extras change nothing.
			if (extras.containsKey("notificationID"))
			{
				this.notificationID = extras.getInt("notificationID");
			}
			
			if (extras.containsKey("songName"))
			{
				this.songName = extras.getString("songName");
			}
			
			if (extras.containsKey("downloadURL"))
			{
				this.downloadURL = extras.getString("downloadURL");
			}
			
			if (extras.containsKey("lastReadTime")) {
				this.lastReadTime = extras.getLong("lastReadTime");
			}
			
		}		
	}
	
	
}
