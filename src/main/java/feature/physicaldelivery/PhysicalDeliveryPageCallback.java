package feature.physicaldelivery;

import org.json.JSONObject;

import feature.webapp.WebAppCallback;

/**
 * Web app callback of the physical delivery page that also takes the loaded delivery data: the
 * data is sent to the page as one message.
 */
public interface PhysicalDeliveryPageCallback extends WebAppCallback {

    /** Sends the loaded data to the page; an empty object when nothing was loaded. */
    default void send(JSONObject data) {
        sendMessage(data == null ? new JSONObject() : data);
    }
}
