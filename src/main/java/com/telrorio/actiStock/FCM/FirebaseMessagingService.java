package com.telrorio.actiStock.FCM;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Both overrides do nothing, so received messages and new registration tokens are not handled in
 * this class.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Called if the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String s) {
    }



}
