package com.crystal.school.aadarsha_school;

import android.content.Context;

import java.util.HashMap;

/*
*
* Calls the school web API as the logged in user: sends the user's token as "Authorization: Bearer <token>"
* request method 1 = GET, 2 = POST (form parameters)
* */
public class AuthorizedWebRequest extends WebRequest {
    Context context;
    Public_Section public_section;

    public AuthorizedWebRequest(Context context) {
        this.context = context;
        public_section = new Public_Section(context);
    }

    @Override
    public String makeWebServiceCall(String urladdress, int requestmethod, HashMap<String, String> params) {
        return call(urladdress, requestmethod, params, public_section.getToken());
    }
}
