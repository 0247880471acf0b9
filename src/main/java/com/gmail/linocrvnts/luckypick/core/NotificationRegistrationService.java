package com.gmail.linocrvnts.luckypick.core;

import com.gmail.linocrvnts.luckypick.Application;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Handles the registration of the device to the firebase server.
 */
public class NotificationRegistrationService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Application.updateRegistrationToken((Application) getApplication());
    }

}
