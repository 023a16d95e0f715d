/*
 * Downloads one new release's image on a thread started from the constructor. It reports to the
 * listener with the caller's order index and the movie name. A 200 reply passes a BitmapDrawable
 * and true, and any other status or exception passes null and false.
 */
package com.brivatix.threads;

import android.graphics.drawable.BitmapDrawable;

import com.brivatix.model.NewRelease;
import com.brivatix.utils.Network;
import com.brivatix.utils.NewReleaseImageDownloadedListener;

import java.io.InputStream;

import org.apache.http.HttpResponse;

public class NewReleaseImageDownloadThread extends Thread 
{
	private NewRelease newRelease;
	private int order;
	private NewReleaseImageDownloadedListener listener;
	
	public NewReleaseImageDownloadThread(NewRelease nr, int order, NewReleaseImageDownloadedListener listener)
	{
		this.setName("NewReleaseImageDownloadThread for " + nr.getMovieName());
		this.newRelease = nr;
		System.out.println("New Image download thread with for: " + order + " for movie: " + nr.getMovieName());
		this.order = order;
		this.listener = listener;
		start();
	}

	@Override
	public void run() {
		super.run();
		
		try 
		{
			HttpResponse httpResponse = Network.performRequest(buildImageRequest());
			if(httpResponse.getStatusLine().getStatusCode() == 200)
			{
				InputStream instream = httpResponse.getEntity().getContent();
				BitmapDrawable image = new BitmapDrawable(instream);
				// The listener runs on this background thread, not the UI thread, and gets the
				// image before the stream is closed.
				listener.imageDownloaded(image, this.order, this.newRelease.getMovieName(), true);
				instream.close();
				
			}
			else
			{
				System.out.println("Image NOT downloaded");
				listener.imageDownloaded(null, this.order, this.newRelease.getMovieName(), false);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			listener.imageDownloaded(null, this.order, this.newRelease.getMovieName(), false);
		}

	}
	
	private String buildImageRequest() 
	{
		return this.newRelease.getImageURL();
	}
}
