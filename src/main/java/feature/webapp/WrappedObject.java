package feature.webapp;

/**
 * Generic Object that wraps an internal Object.
 */
public class WrappedObject {
    /**
     * Holds whatever was passed in, including null, for the object's whole lifetime.
     */
    private final Object value;

    public Object getValue() {
        return this.value;
    }

    public WrappedObject(Object value) {
        this.value = value;
    }
}
