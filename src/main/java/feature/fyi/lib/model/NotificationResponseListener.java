/*
 * MessageCallback extended with one more callback that takes a DisclaimerMessage.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.MessageCallback;

public interface NotificationResponseListener extends MessageCallback {

    void onNotification(DisclaimerMessage delivery);

}
