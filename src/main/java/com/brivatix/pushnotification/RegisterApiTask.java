/*
 * Registers a push token with the server on a background thread. doInBackground takes the token,
 * OS name and device id, builds the query URL, performs the GET, reads the body and checks its
 * JSON status. A network error, a JSON error or a reply whose ok is not "true" only logs and sets
 * the private exception flag. onPreExecute, setContext and onPostExecute are empty, so no result
 * or error is passed back to the caller.
 */
package com.brivatix.pushnotification;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApiTask extends AsyncTask<String, String, String>  
{
	/**
	 * Becomes true after a network error, an unparsable reply or a reply that reports failure; it
	 * is never reset.
	 */
	private boolean exception =false;
	
	@Override
	protected void onPreExecute() 
	{
	}

	public void setContext(Context context)
	{
	}
	
	@Override
	protected String doInBackground(String... params) 
	{
		Log.d("dbg","Registering...");
		// params must hold at least three values, or indexing throws
		// ArrayIndexOutOfBoundsException on the worker thread.
		Log.d("dbg","params[0] == " + params[0]);		
		Log.d("dbg","params[1] == " + params[1]);
		Log.d("dbg","params[2] == " + params[2]);
		registerHttpRequest(params[0],params[1],params[2]);
		
	    // The token is returned unchanged whether or not registration succeeded.
	    return params[0];
	}


	@Override
	protected void onPostExecute(String result) 
	{
	}

	/*******************************************************************
	* 
	* registerHttpRequest
	* 
	* Description: retrieve http response
	*             
	********************************************************************/
	private void registerHttpRequest(String token, String operatingSystem, String deviceId)   
	{
		String request = buildRegisterRequest(token,operatingSystem,deviceId);  
		
		Log.d("dbg","request == " + request);
		
		String stringResponse;

		try {
			HttpResponse httpResponse = NetworkUtils.performRequest(request);
			InputStream instream = httpResponse.getEntity().getContent();
            stringResponse = NetworkUtils.convertStreamToString(instream);
			Log.d("dbg","Registration response: " + stringResponse);
			instream.close();
		
			if (stringResponse != null)
			{
		    	try {
					// A body that is not a JSON object makes the JSONObject constructor throw
					// JSONException, which the catch below records.
					registerProcessResponse(stringResponse);
				} catch (JSONException e) {
					exception = true;
					e.printStackTrace();
				}
			}
				
		} catch (ClientProtocolException e) {
			exception = true;
			e.printStackTrace();
		} catch (IOException e) {
			exception = true;
			e.printStackTrace();
		}
		
	}	

	/*******************************************************************
	* 
	* buildRegisterRequest
	* 
	* Description: builds the registration request URL
	*             
	********************************************************************/
	private String buildRegisterRequest(String token, String operatingSystem, String deviceId)   
	{
		Log.d("dbg","buildRegisterRequest -> token == " + token);
		Log.d("dbg","buildRegisterRequest -> operatingSystem == " + operatingSystem);
		Log.d("dbg","buildRegisterRequest -> deviceId == " + deviceId);
		
		// Values are joined without URL encoding, so they must not contain & or = characters. For
		// example, token abc, os android and id 42 give "?token=abc&os=android&device_id=42".
		String query = "?token=" + token + '&' + "os=" + operatingSystem + '&' + "device_id=" + deviceId ;
		
		String requestUrl = NetworkUtils.getRequestURL(query);
		Log.d("dbg","buildRegisterRequest -> requestUrl == " + requestUrl);
		return requestUrl;
	}

	/*******************************************************************
	* 
	* registerProcessResponse
	* 
	* Description: Process response
	*             
	********************************************************************/
	private void registerProcessResponse(String stringResponse) throws JSONException
	{
		// checkStatus throws JSONException if "ok" is missing, or if "error" is missing when ok is
		// not "true".
		RequestResponse response = NetworkUtils.checkStatus(new JSONObject(stringResponse));
		if (!response.isSuccess())
		{
			exception = true;
			Log.e("dbg","Registration failed: " + response.getError());
		}
	}
			
			
}
