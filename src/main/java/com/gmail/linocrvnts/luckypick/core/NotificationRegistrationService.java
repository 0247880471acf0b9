package com.gmail.linocrvnts.luckypick.core;

import com.gmail.linocrvnts.luckypick.Application;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Handles the registration of the device to the firebase server.
 */
public class NotificationRegistrationService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        Application app = (Application) getApplication();
        app.saveToken(token);
        Application.initialize(app);
    }

}
