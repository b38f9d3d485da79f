// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the service a push message is
// handed to. No push service can be reached here, so a message only arrives when a caller builds
// a RemoteMessage and passes it to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
