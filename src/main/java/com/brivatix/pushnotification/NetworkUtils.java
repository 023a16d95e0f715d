/*
 * Static helpers for the push-registration HTTP call, used by RegisterApiTask in this order.
 * getRequestURL puts the fixed API address in front of a query, and performRequest sends that URL
 * as a GET with a new client and fixed timeouts. convertStreamToString drains and closes the
 * response body, and checkStatus turns the decoded JSON reply into a RequestResponse.
 */
package com.brivatix.pushnotification;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils 
{
	private static final String API_URL="http://push-registry.example/push/api/register.php/"; 
	
	
	/**
	 * The query string is appended unchanged, with no encoding or separator, so it must start
	 * with "?" or a path segment.
	 */
	public static String getRequestURL(String query)
	{
		//Build final request
		return API_URL + query;
	}

	
	public static RequestResponse checkStatus(JSONObject jsonObject) throws JSONException   
	{
		RequestResponse response = null;
		
		// The reply must have an "ok" key, or getString throws JSONException. Success needs that
		// value to read back exactly as "true". On failure the "error" key must also be present.
		if ( !(jsonObject.getString("ok")).equals("true")  )
		{
			response = new RequestResponse(false, jsonObject.getString("error"));	
		}
		else
		{
			// A successful result carries an empty error message, not null.
			response = new RequestResponse(true, "");
		}
		
		return response;		
	}
	

	public static HttpResponse performRequest(String request) throws IOException, ClientProtocolException
	{
		Log.d("dbg","Network request: " + request);
    	HttpUriRequest httpUriRequest = new HttpGet(request); 
		HttpResponse httpResponse;

        HttpParams myParams = new BasicHttpParams();

        // Connection timeout of 5 seconds, socket timeout of 10 seconds.
        HttpConnectionParams.setConnectionTimeout(myParams, 5 * 1000);
        HttpConnectionParams.setSoTimeout(myParams, 10 * 1000);
        
        // A new client is built on every call, so no connection or cookie state carries over
        // between requests.
        DefaultHttpClient m_HttpClient = new DefaultHttpClient(myParams);
        
    	httpResponse = m_HttpClient.execute(httpUriRequest);

    	return httpResponse;
	}
	

    /** Converts an input stream to a String. */
    public static String convertStreamToString(InputStream is)
    {
    		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    		StringBuilder sb = new StringBuilder();
    		
    		String line = null;
    		try 
    		{
    			// readLine strips each line ending and a "\n" is appended after every line. So a
    			// non-empty body always ends with "\n", and "\r\n" endings come back as "\n".
    			while ((line = reader.readLine()) != null) 
    			{
    				sb.append(line + "\n");
    			}
    		} 
    		catch (IOException e) 
    		{
    			// A read error is only printed, and the text read so far is still returned, so the
    			// caller gets a partial body with no error signal.
    			e.printStackTrace();
    		} 
    		finally 
    		{
    			try 
    			{
    				// The stream passed in is closed here even on error, so the caller should not
    				// read from it afterwards.
    				is.close();
    			} 
    			catch (IOException e) 
    			{
    				e.printStackTrace();
    			}
    		}
    		return sb.toString();
    }	
    	
}
