package feature.roe;

/**
 * Something that shows whether a value entered for an order is valid, for example an entry box
 * of the rapid order entry that turns red with the reason as its tooltip.
 */
public interface RoeValidator {

    /** Marks the value valid or invalid; message tells why it is invalid, null for none. */
    void setValidField(boolean valid, String message);
}
