/*
 * Sends HTTP requests with Apache HttpClient and reads response bodies. performRequest issues a
 * GET through a new client over a single-connection manager that has only plain http on port 80
 * registered. On any exception there, it retries once with a default client that has the same
 * timeouts, and exceptions from that retry reach the caller. performRequestWithPost form-encodes
 * the given pairs into a POST and prints the body. convertStreamToString reads a stream line by
 * line into one string. Each call builds its own client, so no client is shared between calls.
 */
package com.brivatix.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class Network {
    public static HttpResponse performRequest(String request) throws IOException {
        // Only the part before the first "?" is logged, which keeps query parameters out of the
        // log.
        Log.d("Songs", "Network request: " + request.split("\\?")[0]);
        HttpResponse response;
        HttpUriRequest httpUriRequest = new HttpGet(request);

        HttpParams myParams = new BasicHttpParams();
        // Connect within 5 s and wait at most 10 s for data, in both clients below.
        HttpConnectionParams.setConnectionTimeout(myParams, 5000);
        HttpConnectionParams.setSoTimeout(myParams, 10000);
        DefaultHttpClient m_HttpClient;
        try {
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            params.setParameter("http.conn-manager.max-total", 30);
            params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
            params.setParameter("http.protocol.expect-continue", false);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            ClientConnectionManager cm = new SingleClientConnManager(params, schemeRegistry);

            m_HttpClient = new DefaultHttpClient(cm, params);

            // Any failure here, including a timeout, leads to the fallback below, which sends the
            // same request object again.
            response = m_HttpClient.execute(httpUriRequest);
        } catch (Exception e) {
            // The default client registers both http and https, so a URL that the port-80-only
            // registry above rejects can still succeed here.
            m_HttpClient = new DefaultHttpClient(myParams);
            response = m_HttpClient.execute(httpUriRequest);
        }
        return response;
    }

    /**
     * Returns null on ClientProtocolException or IOException; on success the body, if any, has
     * already been read and printed, so the returned entity is consumed.
     */
    public static HttpResponse performRequestWithPost(String request, ArrayList<BasicNameValuePair> params) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(request);
        HttpResponse response = null;
        try {
            // The initial capacity of 2 is only a hint; the list grows to hold any number of
            // pairs.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            // A null params list throws NullPointerException here, and that exception is not
            // caught.
            for (int i = 0; i < params.size(); i++) {
                nameValuePairs.add(params.get(i));
            }
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);
            // a response without a body, such as 204 No Content, is returned as it is
            if (response.getEntity() == null) return response;
            InputStream responseInputStream = response.getEntity().getContent();
            String responseString = convertStreamToString(responseInputStream);
            System.out.println(responseString);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // Each line gets a "\n" appended, so the result always ends with one, and "\r\n"
                // endings become "\n".
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
