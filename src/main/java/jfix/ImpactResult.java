package jfix;

/**
 * What the server answered a margin what-if with: the outcome, the margin impact of the order and
 * the server's message.
 */
public class ImpactResult {

    private final WhatIfResult result;
    private final double marginImpact;
    private final String message;

    public ImpactResult(WhatIfResult result, double marginImpact, String message) {
        this.result = result;
        this.marginImpact = marginImpact;
        this.message = message;
    }

    /** The figures of a preview answer; an error without impact when there is no preview. */
    public ImpactResult(OrderPreview preview) {
        this(preview == null ? WhatIfResult.ERROR : preview.getResult(),
                preview == null ? Double.NaN : preview.getMarginImpact(),
                preview == null ? null : preview.getMessage());
    }

    public WhatIfResult getResult() {
        return result;
    }

    /** The change of margin the order would cause; NaN when the server gave none. */
    public double getMarginImpact() {
        return marginImpact;
    }

    public String getMessage() {
        return message;
    }

    /** Whether the server took the what-if order, with or without a warning. */
    public boolean isAccepted() {
        return result == WhatIfResult.OK || result == WhatIfResult.WARNING;
    }
}
