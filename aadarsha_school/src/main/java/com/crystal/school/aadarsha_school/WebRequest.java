/*
 * Sends HTTP GET or form-encoded POST requests and returns the response body as text. The two
 * public overloads delegate to call without a token. call is protected and takes an optional
 * bearer token, which it sends as the Authorization header. Failures are caught and printed, and
 * the text read so far, possibly empty, is returned in place of an exception.
 */
package com.crystal.school.aadarsha_school;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/*
*
* Calls the school web API without a user token
* request method 1 = GET, 2 = POST (form parameters)
* */
public class WebRequest {
    public final static int GETRequest = 1;
    public final static int POSTRequest = 2;

    /**
     * Without parameters, a POST sends an empty body.
     */
    public String makeWebServiceCall(String url, int requestmethod) {
        return this.makeWebServiceCall(url, requestmethod, null);
    }

    public String makeWebServiceCall(String urladdress, int requestmethod, HashMap<String, String> params) {
        return call(urladdress, requestmethod, params, null);
    }

    /*
    *
    * Sends the request and gives back the answer's body, or "" when the server can't be reached
    * */
    protected String call(String urladdress, int requestmethod, HashMap<String, String> params, String token) {
        StringBuilder response = new StringBuilder();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urladdress);
            conn = (HttpURLConnection) url.openConnection();
            // Both timeouts are 15000 ms, that is 15 seconds for connecting and 15 seconds for
            // reading.
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setDoInput(true);
            if (token != null) {
                conn.setRequestProperty("Authorization", "Bearer " + token);
            }
            // Any method value other than POSTRequest falls through to GET.
            if (requestmethod == POSTRequest) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(getPostDataString(params).getBytes("UTF-8"));
                os.flush();
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int responseCode = conn.getResponseCode();
            // Codes of 400 and above are read from the error stream, so an error body comes back
            // the same way as a success body. The returned text alone does not show which one it
            // was.
            InputStream in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    // Each line gets a trailing newline, so a one-line reply "{}" comes back as
                    // "{}\n".
                    response.append(line).append('\n');
                }
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response.toString();
    }

    /**
     * Builds key=value pairs joined by '&', each part URL-encoded in UTF-8. For example, {name: "a
     * b"} gives "name=a+b", and a null value gives "name=". Pairs follow HashMap iteration order,
     * which is not defined.
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        if (params == null) {
            return "";
        }
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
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
