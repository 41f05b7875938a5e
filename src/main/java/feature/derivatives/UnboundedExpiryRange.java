package feature.derivatives;

import optionmodel.Expiry;

/**
 * The range open on both sides: every contract and every expiry lies in it, whatever the
 * calendar time its unbounded ends stand for.
 */
class UnboundedExpiryRange extends ExpiryRange {

    UnboundedExpiryRange(Expiry startExpiry, Expiry endExpiry) {
        super(startExpiry, endExpiry);
    }

    /** Active at every contract that has an expiry. */
    @Override
    public boolean isActiveAt(DerivativeContract contract) {
        return contract != null && contract.getExpiry() != null;
    }

    /** Covers every expiry. */
    @Override
    public boolean covers(Expiry expiry) {
        return expiry != null;
    }

    @Override
    public String toString() {
        return "any expiry";
    }
}
