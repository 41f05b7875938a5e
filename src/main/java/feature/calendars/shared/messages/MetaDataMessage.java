package feature.calendars.shared.messages;

import java.util.Base64;
import java.util.BitSet;

import org.json.h;

/**
 * The request for the calendar meta data: the event types and filters the calendar service
 * offers to a client with the given capabilities.
 */
public class MetaDataMessage {

    /** Key of the request object in the message. */
    public static final String REQUEST_KEY = "calendar_meta_request";
    /** Key of the client capabilities, base64 of their bits. */
    public static final String CLIENT_CAPABILITY_KEY = "client_capability";

    private final BitSet capabilities;

    public MetaDataMessage(BitSet capabilities) {
        this.capabilities = capabilities == null ? new BitSet() : (BitSet) capabilities.clone();
    }

    public BitSet getCapabilities() {
        return (BitSet) capabilities.clone();
    }

    /** The message as sent: the request object with the capabilities. */
    public h getJson() {
        h body = new h();
        body.put(CLIENT_CAPABILITY_KEY, Base64.getEncoder().encodeToString(capabilities.toByteArray()));
        h json = new h();
        json.put(REQUEST_KEY, body);
        return json;
    }

    @Override
    public String toString() {
        return getJson().toString();
    }
}
