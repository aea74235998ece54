/*
 * Sends a form-encoded HTTP request and parses the response body as a JSON object. makeHttpRequest
 * clears the public result fields, adds an auth_key nonce, runs a POST or GET, reads the body into
 * responseText and parses it into responseJson. It then reports a connection failure to the
 * listener. Because every call overwrites these instance fields, they describe only the most
 * recent call.
 */
package com.g.ralvatia.webdb;

import android.content.Context;
import android.util.Log;

import com.g.ralvatia.interfaces.ConnectionErrorInterface;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    public InputStream responseStream = null;

    public boolean connectionFailed = false;
    public JSONObject responseJson = null;

    public String responseText = "";

    /**
     * Its connectionError is called once at the end of any makeHttpRequest that set
     * connectionFailed.
     */
    public ConnectionErrorInterface connectionErrorListener;

    /**
     * Only the listener is kept; connectionFailed starts false.
     */
    public JSONParser(Context context, ConnectionErrorInterface listener) {
        ArrayList<String> encodeFields = new ArrayList<String>(
                Arrays.asList("post_body", "entity_name", "road_name", "road_names", "road_names[]","geonet_name","geonet_description", "road_names",
                        "body", "message"));
        this.connectionErrorListener = listener;
        this.connectionFailed = false;

    }

    //Formulate request and send to server
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        // The fields are cleared so a failed call returns an empty JSONObject instead of an
        // earlier result. The nonce added next goes into the caller's own list, and only when that
        // list already has entries, so a null or empty list is sent without auth_key.
        responseStream = null;
        connectionFailed = false;
        responseJson = new JSONObject();
        responseText = "";

        //append auth nonce to the parameters
        if (params != null && params.size() > 0)
            params.add(new BasicNameValuePair("auth_key", ToolsAndFunctions.getNonce()));

        try {
            // A method other than POST or GET sends nothing and leaves responseStream null. The
            // read below then fails and is logged, parsing the empty text fails, and the empty
            // JSONObject is returned.
            if (method == "POST") {
                // request method is POST
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);

                //assign parameters
                httpPost.setEntity(new UrlEncodedFormEntity(params));

                //receive response as inputStream
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();

            } else if (method == "GET") {
                // request method is GET
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String paramString = "";
                // For example, params a=1 and auth_key=n give url + "?a=1&auth_key=n", UTF-8
                // encoded.
                if (params != null && params.size() > 0)
                    paramString = "?" + URLEncodedUtils.format(params, "utf-8");
                url += paramString;
                HttpGet httpGet = new HttpGet(url);

                //receive response as inputStream
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                responseStream = httpEntity.getContent();
            }

        } catch (HttpHostConnectException | ConnectTimeoutException e) {
            connectionFailed = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            connectionFailed = true;
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If no stream was obtained, the reader throws and the error is logged. Each line is
            // rejoined with "\n", so the text ends with a newline.
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    responseStream, "utf-8"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }

            responseText = sb.toString();
        } catch (Exception e) {
            Log.e("Buffer Error", "Error converting result " + e.toString() + " : " + url);
        } finally {
            // The stream is closed whether or not reading succeeded, and any error on close is
            // ignored.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (Exception ignored) {
                }
            }
        }

        // try parse the string to a JSON object
        try {
            // If parsing fails, responseJson keeps the empty object set at the start, so this
            // method never returns null.
            responseJson = new JSONObject(responseText);
        } catch (JSONException e) {
            Log.e("JSON Parser", "Error parsing data " + e.toString());
        }
        // connectionFailed is reset at the start of each call, so only this call's failure is
        // reported.
        if (connectionFailed && connectionErrorListener != null) {
            connectionErrorListener.connectionError();
        }
        return responseJson;
    }
}
