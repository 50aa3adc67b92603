/*
 * Asks the system connectivity service for the active network and returns true only when one
 * exists and is connected; a missing service or no active network gives false.
 */
package com.crystal.school.aadarsha_school;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
*
* Tells whether the device has a network connection at the moment
* */
public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }
}
