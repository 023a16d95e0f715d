package com.brivatix.threads;

import android.graphics.drawable.BitmapDrawable;

import com.brivatix.utils.BannerImageDownloadListener;
import com.brivatix.utils.Network;

import java.io.InputStream;

import org.apache.http.HttpResponse;

public class BannerImageDownloadThread extends Thread 
{
	/** Callback **/
    private BannerImageDownloadListener listener;
	
    private String link;
    private String clickUrl;
    private boolean top;
    
    /**
     * Constructor
     */
    public BannerImageDownloadThread(String link, BannerImageDownloadListener listener, String clickUrl, boolean top) 
    {
    	// The thread starts itself at the end of the constructor, so fields must be set before
    	// start().
    	setName("BannerImageDownloadThread ");
    	
        this.link = link;
        this.clickUrl = clickUrl;
        this.top = top;
        this.listener = listener;
        
        // start downloading the file
        start();
    }
    
    @Override
    public void run() 
    {
        super.run();
        
        try {        	
            // do a GET request in a background thread
            HttpResponse response = Network.performRequest(this.link);
            // The listener is called only on status 200, and on this background thread. Other
            // statuses and exceptions produce no callback.
            if ( response.getStatusLine().getStatusCode() == 200 ) 
            {
            	// file was found, get file content as a stream of data
                InputStream is = response.getEntity().getContent();
                
                // convert the stream to a BitmapDrawable
                BitmapDrawable image = new BitmapDrawable(is);
                
                // close the stream
                is.close();

                // hand the image to the listener
                this.listener.imageDownloaded(image, this.clickUrl, this.top);
            } else {
            	System.out.println("Image NOT downloaded");
            }
        } catch(Exception ex) 
        {
        	ex.printStackTrace();
        }
    }
    
}
