package feature.advancedorderreject;

/**
 * Checks on the advanced reject of an order's confirmation.
 */
public final class RejectChecks {
    private RejectChecks() {
    }

    /** Whether the confirmation deals with an advanced reject. */
    public static boolean hasRejection(RejectContext context) {
        return context != null && context.getGroup() != null;
    }
}
