// Stand-in for the OneSignal push service SDK, which no registry here serves: only the member the apps call.
// It registers nothing; it hands out one id for this installation and no push registration id.
package com.onesignal;

import java.util.UUID;

public class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static final String USER_ID = UUID.randomUUID().toString();

    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(USER_ID, null);
    }
}
