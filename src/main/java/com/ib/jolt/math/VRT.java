package com.ib.jolt.math;

/**
 * The volatility response to term: how much of a move of the spot volatility reaches the forward
 * volatility of a term. Terms up to a month take the whole move; longer ones take less, falling
 * with the square root of the term (a term of four months takes half).
 */
public final class VRT {

    /** The term, in years, up to which the whole move passes. */
    private static final double REFERENCE_TERM = 30.0 / 365.0;

    private VRT() {
    }

    /** The share of a spot move that reaches the term, in years; 1 for terms up to a month. */
    public static double calculate(double term) {
        if (Double.isNaN(term)) {
            return Double.NaN;
        }
        if (term <= REFERENCE_TERM) {
            return 1.0;
        }
        return Math.sqrt(REFERENCE_TERM / term);
    }
}
