package belvalio;

/**
 * The user's order confirmation settings: whether confirmations of orders are suppressed.
 */
public class ConfirmSettings {
    private volatile boolean suppressed;

    public boolean isSuppressed() {
        return suppressed;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }
}
