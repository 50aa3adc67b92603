/*
 * The WebRequest of a logged-in user: every call carries the user's token as
 * "Authorization: Bearer <token>".
 */
package com.crystal.school.heritage;

import android.content.Context;

import java.net.HttpURLConnection;

public class AuthorizedWebRequest extends WebRequest {
    Context context;

    public AuthorizedWebRequest(Context context) {
        this.context = context;
    }

    @Override
    protected void addHeaders(HttpURLConnection conn) {
        conn.setRequestProperty("Authorization", "Bearer " + new Public_Section(context).getToken());
    }
}
