/*
 * Downloads one song as an MP3 into a Songs folder on external storage, showing a progress
 * notification keyed by the hash code of the song name. doInBackground checks storage, connects,
 * writes the body in 1 KB chunks and records the outcome in downloadErrorCode. onPostExecute
 * replaces the progress notification with a result notification under the same id and removes the
 * song from the SongsApp download list. onCancelled also removes it, and when isRetry is set it
 * queues the same URL again instead of showing a cancelled notice. Tapping the progress
 * notification opens SongDownloadRetryActivity with the song name and URL.
 */
package com.brivatix.threads;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;

import com.brivatix.R;
import com.brivatix.SongsApp;
import com.brivatix.activities.SongDownloadRetryActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MP3DownloadTask extends AsyncTask<String, Integer, String>
{
	/**
	 * Outcome codes for downloadErrorCode, from which onPostExecute picks the result message.
	 * SUCCESS stays unless a step overwrites it.
	 */
	private final int DOWNLOAD_ERROR_SUCCESS=0;
	private final int DOWNLOAD_ERROR_EXTERNAL_SD=1;
	private final int DOWNLOAD_ERROR_FILE_NOT_FOUND=2;
	private final int DOWNLOAD_ERROR_EXCEPTION=3;
	
	private Context context;
	private String songName;
	private NotificationManager nm;
	private String mURL;
	/**
	 * Both flags are set again at the start of each run; only the writeable flag decides whether
	 * the download happens.
	 */
	boolean mExternalStorageAvailable = false;
	boolean mExternalStorageWriteable = false;
	int downloadErrorCode = DOWNLOAD_ERROR_SUCCESS;
	/**
	 * Highest percentage published so far, so publishProgress fires only when the value rises.
	 */
	private int oldProgress = 0; 
	
	/**
	 * Read in onCancelled: when true, a cancel queues the download again instead of reporting it
	 * as cancelled.
	 */
	public boolean isRetry = false;
	
	public MP3DownloadTask (Context context, String songName)
	{
		this.context = context;
    	this.songName = songName;
	}
	
	@Override
	protected String doInBackground(String... sUrl) {
		
		try
		{
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) 
			{
				mExternalStorageWriteable = true;
				mExternalStorageAvailable = true;
			} 
			else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
			{
				mExternalStorageAvailable = true;
				mExternalStorageWriteable = false;
			} 
			else 
			{
				mExternalStorageWriteable = false;
				mExternalStorageAvailable=false;
			}

			Log.e("External Storage Available", "" + mExternalStorageAvailable);
			Log.e("External Storage Writeable", "" + mExternalStorageWriteable);
	
			
			// Saved so onCancelled can queue the same URL again.
			mURL=sUrl[0];
			if(mExternalStorageWriteable)
			{
				System.out.println("Starting download from: " + sUrl[0]); 
	            URL url = new URL(sUrl[0]);
	            
	            HttpURLConnection c = (HttpURLConnection) url.openConnection();
	            
	            // Cancellation is checked before connecting and again before the output file is
	            // created, so a task cancelled early opens no file.
	            if(isCancelled()==false)
	            {
	            	c.setRequestMethod("GET");
	            	c.connect();
	            }
	            else
	            {
					return null;
	            }
	            
	            if(isCancelled()==false)
	            {
			        //set the path where we want to save the file			        	 			        
			        String PATH = Environment.getExternalStorageDirectory() + "/Songs";
			        Log.v("SONGS", "PATH: " + PATH);
			        File file = new File(PATH);
					              
			        file.mkdirs();
					File outputFile = new File(file + File.separator + songName + ".mp3");		        
					// The canonical-path check rejects names such as "../x" that resolve outside
					// Songs. The thrown IOException reaches the outer catch, which records
					// DOWNLOAD_ERROR_EXCEPTION before any file is created.
					if (!isInsideFolder(file, outputFile))
					{
						throw new IOException("Invalid song name: " + songName);
					}
	            
					FileOutputStream fos = new FileOutputStream(outputFile);		        
					
					InputStream is = null;
					try {
						is = c.getInputStream();
					} catch (IOException e) {
						e.printStackTrace();
						outputFile.delete();
						// HttpURLConnection reports a 404 reply as FileNotFoundException, which
						// becomes DOWNLOAD_ERROR_FILE_NOT_FOUND. Other IO errors become
						// DOWNLOAD_ERROR_EXCEPTION, and the empty file just created is deleted.
						downloadErrorCode = (e instanceof FileNotFoundException) ? DOWNLOAD_ERROR_FILE_NOT_FOUND : DOWNLOAD_ERROR_EXCEPTION;
						fos.close();
						return null;
					}

					//create the notificator
					int icon = android.R.drawable.stat_sys_download;
					CharSequence tickerText = "Downloading " + songName;
					long when = System.currentTimeMillis();
					
					Notification notification = new Notification(icon, tickerText, when);
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					notification.contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
					
					Intent intent = new Intent(context, SongDownloadRetryActivity.class);
					intent.setData(Uri.parse("songs://" + songName));
					// A unique action, together with the time-based request code below, keeps the
					// PendingIntents of different downloads from matching and overwriting each
					// other's extras.
					intent.setAction("intent"+Long.toString(System.currentTimeMillis()));
					// songName.hashCode() is the id used by every notify and cancel in this class,
					// so songs with equal names share one notification.
					intent.putExtra("notificationID", songName.hashCode());
					intent.putExtra("songName", songName);
					intent.putExtra("downloadURL", sUrl[0]);
					intent.putExtra("lastReadTime", System.currentTimeMillis());
					intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					PendingIntent contentIntent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = contentIntent;
					notification.contentView.setImageViewResource(R.id.imageView_notification, android.R.drawable.stat_sys_download);
					notification.contentView.setTextViewText(R.id.title_notif, "Downloading " + songName);
					notification.contentView.setProgressBar(R.id.progressBar1, 100, 4, false);
					nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Any earlier notification for this song, such as a previous result, is
					// removed before the progress notification is posted.
					nm.cancel(songName.hashCode());
					nm.notify(songName.hashCode(), notification);
					
					try 
					{
						int counter=0;
						// getContentLength returns -1 when the length is unknown. The percentage
						// then comes out negative and is clamped to 0, so the bar stays empty
						// while the file still downloads.
						int total = c.getContentLength();
						int length = 1024;
						byte[] buffer = new byte[length];
						long downloaded = 0;
						int len1;
						
						if(is!=null)
						{
							while ((len1 = is.read(buffer)) != -1) 
							{
								// On cancel the loop stops before writing the chunk just read, and
								// the partial file is deleted after the streams close.
								if(isCancelled())
								{
									break;
								}
								counter++;
								downloaded += len1;
								// downloaded is a long, so 100 * downloaded does not overflow on
								// large files; 512000 of 1024000 bytes gives 50.
								int percentage = (int) (100 * downloaded/total);
								
								if (percentage < 0) percentage=0;
								if (percentage > 100) percentage=100;
								
								if(percentage > oldProgress)
								{
									this.publishProgress(percentage);
									oldProgress= percentage;
								}
								
								// refresh the notification only every 45 chunks
								if(counter==45)
								{
									counter=0;

									// Because of the 45-read interval, the bar can trail the
									// published progress by up to 45 buffers.
									notification.contentView.setProgressBar(R.id.progressBar1, 100, percentage, false);
									nm.notify(songName.hashCode(), notification);

								}
								
								fos.write(buffer, 0, len1);
							}
						}
					} 
					catch (Exception e) 
					{
						//delete the written file since the user is not going to listen to a corrupte file.
						outputFile.delete();
						downloadErrorCode = DOWNLOAD_ERROR_EXCEPTION;
					}
					// close all handlers
		            fos.close();
		            is.close();
		            // a cancelled download leaves no partial file behind
		            if(isCancelled())
		            {
		            	outputFile.delete();
		            }
	            }
			} 
			else 
			{
				downloadErrorCode = DOWNLOAD_ERROR_EXTERNAL_SD;
			}
		 	
		} catch (Exception e) {
	         e.printStackTrace();
	         downloadErrorCode = DOWNLOAD_ERROR_EXCEPTION;
	    }
	 
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// replace the progress notification (same id) with the result
		super.onPostExecute(result);
		
		// Each message replaces the progress notification, because displayNotification posts under
		// the same id.
		switch(this.downloadErrorCode)
		{
		case DOWNLOAD_ERROR_SUCCESS:
			displayNotification(android.R.drawable.stat_sys_download_done, "Downloaded " + songName);
			break;			
		case DOWNLOAD_ERROR_EXTERNAL_SD:
			displayNotification(android.R.drawable.stat_sys_download_done, "SD card unavailable or read only");
			break;			
		case DOWNLOAD_ERROR_FILE_NOT_FOUND:
			displayNotification(android.R.drawable.stat_sys_download_done, "File not found: " + songName);
			break;	
		case DOWNLOAD_ERROR_EXCEPTION:
			displayNotification(android.R.drawable.stat_sys_download_done, "Error downloading " + songName);
			break;
		
		}
		
		// After a cancel, AsyncTask calls onCancelled instead of this method, so this check
		// normally passes.
		if(isCancelled()==false) 
		{
			SongsApp.removeDownloadFromList(MP3DownloadTask.this.songName);
		}
	}
	
	@Override
	protected void onCancelled() 
	{
		super.onCancelled(); 
		// Every cancel takes the song off the download list; a retry then adds it back with the
		// saved URL.
		SongsApp.removeDownloadFromList(this.songName);
		
		if( isRetry == true )
		{
			SongsApp.addDownloadToList(this.context, this.songName, mURL);
		}
		else
		{
			displayNotification(android.R.drawable.stat_notify_error, "Download cancelled: " + songName);
		}
	}

	private void displayNotification(int res, String message)
	{
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification n = new Notification(res, message, System.currentTimeMillis());
		// FLAG_AUTO_CANCEL lets a tap dismiss the result, and FLAG_ONLY_ALERT_ONCE stops a repost
		// from alerting again.
		n.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
		
		Log.e("Songs", "Pending intentfile:///sdcard/" + songName + ".mp3");
		String path = "/sdcard/Songs/" + songName + ".mp3";
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		File file = new File(path);
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		// The path ends in ".mp3", so ext is always "mp3" and the view intent's MIME type comes
		// from that extension.
		String ext=file.getName().substring(file.getName().lastIndexOf(".")+1);
		String type = mime.getMimeTypeFromExtension(ext);
		intent.setDataAndType(Uri.fromFile(file),type);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);

		n.setLatestEventInfo(context, context.getText(R.string.app_name), message, pi);
		
		nm.notify(songName.hashCode(), n);
	}
	
	public String getSongName() {
		return songName;
	}

	/**
	 * Both paths are made canonical, so ".." segments and links are resolved first. Adding a
	 * trailing separator stops a sibling folder such as Songs2 from matching the Songs prefix.
	 */
	private static boolean isInsideFolder(File folder, File child) throws IOException
	{
		String base = folder.getCanonicalPath();
		String path = child.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}
}
