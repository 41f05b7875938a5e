package jcolumn.greeks;

/**
 * The factor the portfolio vega is scaled by before it is shown.
 */
final class TypeSelectAction {

    private final double factor;

    TypeSelectAction(double factor) {
        this.factor = factor;
    }
}
