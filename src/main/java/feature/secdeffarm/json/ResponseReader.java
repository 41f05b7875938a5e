package feature.secdeffarm.json;

import jfix.ProxyMessage;

/**
 * Reads the JSON body of a reply from the given field.
 */
public class ResponseReader extends FieldValue {

    public ResponseReader(ProxyMessage message, int jsonTag) {
        super(message, jsonTag);
    }

    /** The JSON text of the reply. */
    public String getJson() {
        return getString();
    }
}
