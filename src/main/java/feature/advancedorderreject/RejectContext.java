package feature.advancedorderreject;

/**
 * The advanced reject an order's confirmation deals with: the kind of reject and the fields it
 * asks for; no group when the order was not rejected that way.
 */
public final class RejectContext {
    private final RejectGroup group;

    public RejectContext(RejectGroup group) {
        this.group = group;
    }

    /** The reject's kind and fields; null when there is none. */
    public RejectGroup getGroup() {
        return group;
    }
}
