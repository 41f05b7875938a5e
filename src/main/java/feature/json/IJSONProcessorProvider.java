package feature.json;

/**
 * Supplies the processors of JSON messages exchanged with web apps, and names the extra-data
 * flags such messages can carry.
 */
public interface IJSONProcessorProvider {

    /** Flags a web app sends along with its first message. */
    enum ExtraDataFlag {
        /** The user is new to the app. */
        NEW_USER,
        /** The app wants the handshake over the web channel. */
        WEB_HANDSHAKE,
        /** The app wants its subscriptions made even if they exist. */
        FORCE_SUBSCRIBE
    }

    /** The processor for messages of the given type, or null when this provider has none. */
    JsonProcessor getProcessor(String type);

    /** Handles one JSON message. */
    interface JsonProcessor {
        void process(org.json.JSONObject message);
    }
}
