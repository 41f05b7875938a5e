package jsecdef;

/**
 * Parts of a security definition the client reads beyond the contract itself.
 */
public final class DefinitionContent {
    /** What an ineligibility reason of a definition keeps the user from doing. */
    public enum InelegibilityReasonUsage {
        /** Placing orders for the contract. */
        TRADE
    }

    private DefinitionContent() {
    }
}
