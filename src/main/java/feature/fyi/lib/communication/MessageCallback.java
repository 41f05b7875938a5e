package feature.fyi.lib.communication;

/**
 * Receives the answer to a notification service request: a result code, or a message text.
 */
public interface MessageCallback {

    void onCode(int code);

    void onMessage(String message);
}
