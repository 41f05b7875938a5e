package jfix;

/**
 * An event the server sent about the session's trading, such as a new trading time: its type and
 * its value text.
 */
public final class FixEvent {

    private final String type;
    private final String value;

    public FixEvent(String type, String value) {
        this.type = type == null ? "" : type;
        this.value = value == null ? "" : value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return type + "=" + value;
    }
}
