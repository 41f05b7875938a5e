package feature.secdeffarm.json;

import jfix.ProxyMessage;

/**
 * Reads one field of a reply, usually the one that carries the JSON body, and the error text a
 * refusal carries.
 */
public class FieldValue {
    /** Field of the error text of a refused request. */
    public static final int ERROR_TAG = 58;

    private final ProxyMessage message;
    private final int tag;

    public FieldValue(ProxyMessage message, int tag) {
        this.message = message;
        this.tag = tag;
    }

    public ProxyMessage getMessage() {
        return message;
    }

    /** The value of the field; empty when the reply has none. */
    public String getString() {
        String value = message.getField(tag);
        return value == null ? "" : value;
    }

    public boolean isPresent() {
        return message.getField(tag) != null;
    }

    /** The error text of the reply; a generic text when it has none. */
    public String getErrorMessage() {
        String error = message.getField(ERROR_TAG);
        return error == null || error.isEmpty() ? "Request failed" : error;
    }
}
