package talrenex;

import jutils.StringUtils;

/**
 * Where a new price lies against a reference price of the row, such as its average price.
 */
public enum PriceBand {
    BELOW,
    AT,
    ABOVE,
    /** The price or the reference is not set. */
    UNKNOWN;

    /** The band of the value against the reference; UNKNOWN when either is unset. */
    public static PriceBand of(double value, double reference) {
        if (!StringUtils.isValid(value) || !StringUtils.isValid(reference))
            return UNKNOWN;
        int cmp = Double.compare(value, reference);
        return cmp < 0 ? BELOW : cmp > 0 ? ABOVE : AT;
    }
}
