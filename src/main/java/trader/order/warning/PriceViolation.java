package trader.order.warning;

import jclient.CheckResult;

/**
 * A price check finding with the cause it failed for.
 */
public class PriceViolation extends CheckResult {
    private final PriceViolation$Cause cause;

    public PriceViolation(String message, String details, PriceViolation$Cause cause) {
        super(message, details);
        this.cause = cause;
    }

    public PriceViolation$Cause cause() {
        return cause;
    }
}
