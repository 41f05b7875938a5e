package jfix;

/**
 * The server's answer to a what-if order: the outcome, the change of margin the order would
 * cause (Double.MAX_VALUE when not known) and the text sent with it.
 */
public class OrderPreview {

    private final WhatIfResult result;
    private final double marginImpact;
    private final String message;

    public OrderPreview(WhatIfResult result, double marginImpact, String message) {
        this.result = result != null ? result : WhatIfResult.ERROR;
        this.marginImpact = marginImpact;
        this.message = message == null ? "" : message;
    }

    public WhatIfResult getResult() {
        return result;
    }

    /** The margin the order would add, in the account's currency; Double.MAX_VALUE when not known. */
    public double getMarginImpact() {
        return marginImpact;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "OrderPreview[" + result + " margin=" + marginImpact + (message.isEmpty() ? "" : " " + message) + "]";
    }
}
