/*
 * Fetches a banner description from an ad server on its own thread and passes it to a
 * BannerDownloadListener. The constructor collects device and network identifiers from the
 * TelephonyManager and then starts the thread at once. run builds a GET URL from those fields and
 * the display size, and on an HTTP 200 reply splits the body into lines. The first line picks text
 * or image, the second is the text or image URL, and the third is the click URL. The listener is
 * called on this background thread, along with the top flag given to the constructor.
 */
package com.brivatix.threads;

import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;

import com.brivatix.utils.BannerDownloadListener;
import com.brivatix.utils.Network;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;

public class BannerDownloadThread extends Thread 
{
	/** Callback **/
    private BannerDownloadListener listener;
    
    private String androidId;
    private String userAgent;

    private String imei;
    private int cellID;
    private String countryCode;
    private String networkCode;
    
    private DisplayMetrics dm;
    
    private boolean top;
    
    /**
     * Constructor
     */
    public BannerDownloadThread(String androidID, String userAgent, TelephonyManager telephonyManager, DisplayMetrics dm, boolean top, BannerDownloadListener listener) 
    {
    	this.androidId = androidID;
    	this.userAgent = userAgent;
    	this.dm = dm;
    	this.top = top;
    	
        this.listener = listener;
        
        // These defaults keep buildUrlRequest working when no TelephonyManager is given: the codes
        // stay empty and cellID stays 0.
        this.imei = "";
        this.countryCode = "";
        this.networkCode = "";
        
	        if ( telephonyManager != null ) 
	        {
	        	this.imei = telephonyManager.getDeviceId();
	        	
	        	String network = telephonyManager.getNetworkOperator();
	        	if ( network != null ) 
	        	{
	        		try {
		        		// The operator string is the country code followed by the network code, so
		        		// "310260" splits into 310 and 260. A string shorter than three characters
		        		// throws, and both codes stay empty.
		        		this.countryCode = network.substring(0, 3);
		        		this.networkCode = network.substring(3);
	        		} catch ( Exception ex ) {
	        			ex.printStackTrace();
	        		}
	        	}
	        	
	        	try {
		        	// A null location or a location of another type ends in the catch, which sets
		        	// cellID to 0.
		        	GsmCellLocation loc = (GsmCellLocation) telephonyManager.getCellLocation();
		        	this.cellID = loc.getCid();
	        	} catch ( Exception ex ) {
	        		this.cellID = 0;
	        		ex.printStackTrace();
	        	}
	        }
        
        // The thread starts inside the constructor, so every field must be assigned before this
        // line.
        start();
    }
    
    @Override
    public void run() 
    {
        super.run();
        try {
            // do a GET request in a background thread
            HttpResponse response = Network.performRequest(buildUrlRequest());
            // A null response or any status other than 200 produces no listener callback.
            if ( response != null && response.getStatusLine().getStatusCode() == 200 ) 
            {
            	// file was found, get file content as a stream of data
                InputStream is = response.getEntity().getContent();
                
                // read the stream and convert to a string
                String responseString = Network.convertStreamToString(is);
                
                // close the stream
                is.close();

                // parse the file content (one value per line)
                processResponse(responseString);
            }
        } catch(Exception ex) {
        	ex.printStackTrace();
        }
    }
    
    private void processResponse(String responseString) 
    {
    	if ( responseString != null && responseString.length() > 0 ) 
    	{
        	ArrayList<String> list = new ArrayList<String>();
        	int pos = 0;

        	char[] array = responseString.toCharArray();
        	String data = "";
        	// Splits the response on 0x0A characters. Text after the last newline is never added to
        	// the list.
        	for ( int i = 0; i < array.length; i++ ) 
        	{
        		int element = array[i];
        		
        		if ( element == 0x0A  ) // es el END OF LINE 
        		{
        			// pos always equals list.size(), so add(pos, data) simply appends the line.
        			list.add(pos, data);
        			data = "";
        			pos++;
        		}
        		else
        		{
        			data += array[i];
        		}
        	}
        	
        	for ( int i = 0; i < list.size(); i++ ) 
        	{
        		System.out.println("Line " + i + " with text >" + list.get(i) + "<");
        	}
        	
    		try {
    			// A reply with fewer than three lines throws IndexOutOfBoundsException here and
    			// the catch swallows it, so no callback fires. A first line other than "text" or
    			// "image" also fires none. For example, "image\nX\nY\n" calls
    			// bannerDownloadedWithImage with X and Y.
    			String imageOrText = list.get(0);
    			String textOrBannerUrl = list.get(1);
    			String clickUrl = list.get(2);

    			if ( imageOrText.equals("text") ) 
    			{
    				this.listener.bannerDownloadedWithText(textOrBannerUrl, clickUrl, this.top);
    			} else if ( imageOrText.equals("image") )
    			{
    				this.listener.bannerDownloadedWithImage(textOrBannerUrl, clickUrl, this.top);
    			}
    		} catch ( Exception ex ) {
    			ex.printStackTrace();
    		}
        }
    }
    
	private String buildUrlRequest() 
	{
		String url = "http://rq.vserv.mobi/delivery/adapi.php?";
		
		// Each value is form-encoded. A null Android id or IMEI is sent as an empty string, but
		// userAgent is encoded as is and must be non-null.
		url += "zoneid=" + URLEncoder.encode("YOUR_ZONE_ID");
		url += "&ua=" + URLEncoder.encode(this.userAgent);
		url += "&a=" + URLEncoder.encode("1");
		url += "&app=" + URLEncoder.encode("1");
		url += "&aid=" + URLEncoder.encode(this.androidId==null?"":this.androidId);
		url += "&im=" + URLEncoder.encode(this.imei==null?"":this.imei);
		// dm must be non-null; the screen size is sent in pixels.
		url += "&sw=" + URLEncoder.encode(""+dm.widthPixels);
		url += "&sh=" + URLEncoder.encode(""+dm.heightPixels);
		url += "&cc=" + URLEncoder.encode(this.countryCode);
		url += "&nc=" + URLEncoder.encode(this.networkCode);
		url += "&ce=" + URLEncoder.encode(""+this.cellID);
		// zc is a random integer from 18 to 35: Math.random()*18 lies in [0,18), adding 18 gives
		// [18,36), and the cast truncates.
		url += "&zc=" + URLEncoder.encode(""+(int)(Math.random()*18+18));
		url += "&mn=" + URLEncoder.encode("Gaana") ;
		url += "&vs3=" + URLEncoder.encode("1");
		
		// The log leaves out the device id and IMEI.
		Log.e("GAANA", "BUILD URL REQUEST: " + url.replaceAll("&(aid|im)=[^&]*", ""));
		
		return url;
	} 
	
}
