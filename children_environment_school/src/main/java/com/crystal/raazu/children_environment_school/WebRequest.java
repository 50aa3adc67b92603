/*
 * Sends one HTTP request to a URL and returns the reply body as a single string.
 * makeWebServiceCall opens the connection and lets addHeaders add request headers. For POST it
 * then writes the params as a UTF-8 form body built by getPostDataString, and then it reads the
 * reply. Any request method other than POST is sent as GET, and params are written only for POST.
 */
package com.crystal.raazu.children_environment_school;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

// Calls the school server without a login: request method 1 is GET, 2 is POST with the params
// form-encoded. Gives back the answer's body, or "" when the call fails.
public class WebRequest {

    public final static int GET = 1;
    public final static int POST = 2;

    /**
     * Same call with no params, so a POST made this way sends no body.
     */
    public String makeWebServiceCall(String url, int requestmethod) {
        return this.makeWebServiceCall(url, requestmethod, null);
    }

    public String makeWebServiceCall(String urladdress, int requestmethod, HashMap<String, String> params) {
        StringBuilder response = new StringBuilder();
        try {
            URL url = new URL(urladdress);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 15 seconds; going past either raises an IOException, which ends in
            // the catch below.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setDoInput(true);
            // Empty here; a subclass can override it to set headers. It runs before the body is
            // written, because getOutputStream connects and request properties can no longer be
            // set after that.
            addHeaders(conn);
            if (requestmethod == POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (params != null) {
                    OutputStream os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                    writer.write(getPostDataString(params));
                    writer.flush();
                    writer.close();
                    os.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }

            int responseCode = conn.getResponseCode();
            // Only a 200 reply is read; any other status, such as 404, returns "" just as a
            // failure does.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                // readLine drops the line breaks, so a body with the lines "a" and "b" comes back
                // as "ab".
                while ((line = br.readLine()) != null) {
                    response.append(line);
                }
                br.close();
            }
            conn.disconnect();
        } catch (IOException e) {
            // The error is printed and swallowed, so the caller gets whatever was appended before
            // the failure, usually "".
            e.printStackTrace();
        }
        return response.toString();
    }

    protected void addHeaders(HttpURLConnection conn) {
    }

    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // Pairs come out in HashMap order, not insertion order; {k="a b", v=null} gives "k=a+b&v="
        // or "v=&k=a+b", because URLEncoder turns a space into '+'.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The flag puts "&" before every pair except the first.
            if (first)
                first = false;
            else
                result.append("&");
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
