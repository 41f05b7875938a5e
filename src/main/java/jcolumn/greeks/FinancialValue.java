package jcolumn.greeks;

/**
 * The factor a portfolio greek is scaled by before it is shown.
 */
final class FinancialValue {

    private final double factor;

    FinancialValue(double factor) {
        this.factor = factor;
    }
}
