package jcolumn.greeks;

/**
 * The factor the portfolio vega is scaled by before it is shown.
 */
final class VegaScale {

    private final double factor;

    VegaScale(double factor) {
        this.factor = factor;
    }
}
