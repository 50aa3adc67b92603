package com.crystal.raazu.children_environment_school;

import android.content.Context;

import java.net.HttpURLConnection;

// Calls the school server for the logged-in user: as WebRequest, with the user's token sent as
// "Authorization: Bearer <token>".
public class AuthorizedWebRequest extends WebRequest {

    Context context;

    public AuthorizedWebRequest(Context c) {
        context = c;
    }

    @Override
    protected void addHeaders(HttpURLConnection conn) {
        conn.setRequestProperty("Authorization", "Bearer " + new Public_Section(context).getToken());
    }
}
