/*
 * Makes one HTTP call to the school server and returns the response body: requestmethod 1 is a GET,
 * 2 a POST of the given parameters as a url-encoded form. A failed call returns an empty string,
 * which the callers' JSON parsing turns into their "No Data" answers.
 */
package com.crystal.school.heritage;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Any requestmethod other than POST is sent as a GET.
 */
public class WebRequest {
    public final static int GET = 1;
    public final static int POST = 2;

    public WebRequest() {
    }

    /**
     * Passes null params, so a POST made through this overload sends an empty form body.
     */
    public String makeWebServiceCall(String url, int requestmethod) {
        return makeWebServiceCall(url, requestmethod, null);
    }

    public String makeWebServiceCall(String urladdress, int requestmethod, HashMap<String, String> params) {
        StringBuilder response = new StringBuilder();
        try {
            URL url = new URL(urladdress);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 15 seconds; a timeout throws into the catch below, and the call
            // returns whatever was read, usually an empty string.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setDoInput(true);
            // Called before the method and body are set, while request properties can still be
            // added; the default adds none.
            addHeaders(conn);
            if (requestmethod == POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                StringBuilder form = new StringBuilder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // The & goes only between pairs: {a=1, b="x y"} gives "a=1&b=x+y", in
                        // HashMap iteration order.
                        if (form.length() > 0) {
                            form.append("&");
                        }
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                        form.append("=");
                        // A null value is sent as an empty one, "key=".
                        form.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                }
                OutputStream os = conn.getOutputStream();
                os.write(form.toString().getBytes("UTF-8"));
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            // Status 400 and above reads the error stream, so an error reply's body is returned
            // like a success and the caller never sees the status code.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine drops the line breaks, so a multi-line body comes back joined into
                    // one line.
                    response.append(line);
                }
                br.close();
            }
            conn.disconnect();
        } catch (Exception e) {
            // Any exception is only logged; the result may be empty or, if reading broke partway,
            // partial.
            Log.d("WebRequest", "> " + e);
        }
        return response.toString();
    }

    protected void addHeaders(HttpURLConnection conn) {
    }
}
