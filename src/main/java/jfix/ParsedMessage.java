package jfix;

/**
 * A stored line kept as a whole message; its fields are read from the message.
 */
public class ParsedMessage {
    private final ProxyMessage message;

    public ParsedMessage(ProxyMessage message) {
        this.message = message;
    }

    public ProxyMessage getMessage() {
        return message;
    }

    public FixFieldReader getFields() {
        return message.getFieldMap();
    }
}
