package veldaren.sidecar;

/**
 * A message found when checking what a sidecar edits, e.g. a missing name.
 */
public class ValidationMessage {

    private final String message;

    public ValidationMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
