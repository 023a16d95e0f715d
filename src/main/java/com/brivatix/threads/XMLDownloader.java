package com.brivatix.threads;

import com.brivatix.utils.Network;
import com.brivatix.utils.XMLDownloadedListener;

import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * The thread downloads one URL and starts itself from the constructor.
 */
public class XMLDownloader extends Thread 
{
	/** Callback **/
    private XMLDownloadedListener listener;
	
    private String url;
    
    /**
     * Constructor
     */
    public XMLDownloader(String url, XMLDownloadedListener listener) 
    {
    	System.out.println("New download thread for: " + url);
    	setName("XMLDownload: " + url);

        this.url = url;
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
            HttpResponse response = Network.performRequest(url);
            if ( response.getStatusLine().getStatusCode() == 200 ) 
            {
            	// file was found, get file content as a stream of data
                InputStream is = response.getEntity().getContent();        
                // hand the stream to the listener
                this.listener.xmlDownloaded(is, url, false);
                return;
            }
            // any other status: release the connection and hand over no stream
            response.getEntity().consumeContent();
        } catch(Exception ex) 
        {
        	ex.printStackTrace();
        }
        // a failed download hands the listener a null stream
        this.listener.xmlDownloaded(null, url, false);
    }
    
}
