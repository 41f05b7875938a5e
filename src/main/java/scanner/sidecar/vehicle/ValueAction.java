package scanner.sidecar.vehicle;

/**
 * An executable action paired with the value it carries.
 */
public interface ValueAction {
    /** Performs the action. */
    void execute();
    /** The value associated with the action */
    Object getValue();
}
