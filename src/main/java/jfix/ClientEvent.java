package jfix;

/**
 * A change of the client session that listeners of the client context are told: which feature
 * or state changed and its new value.
 */
public final class ClientEvent {

    private final String name;
    private final Object value;

    public ClientEvent(String name, Object value) {
        this.name = name == null ? "" : name;
        this.value = value;
    }

    /** The feature or state that changed. */
    public String getName() {
        return name;
    }

    /** Its new value. */
    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
