package com.ib.indicators.regression;

/**
 * A least-squares line {@code y = intercept + slope * x}. {@link #EMPTY} stands for "no line"
 * (no defined values to fit); a fit over a single point has NaN coefficients and is likewise not
 * {@link #isDefined() defined}.
 */
final class LineFit {

    static final LineFit EMPTY = new LineFit(Double.NaN, Double.NaN);

    private final double slope;
    private final double intercept;

    LineFit(double slope, double intercept) {
        this.slope = slope;
        this.intercept = intercept;
    }

    double slope() {
        return slope;
    }

    double intercept() {
        return intercept;
    }

    /** True when both coefficients are finite numbers. */
    boolean isDefined() {
        return Double.isFinite(slope) && Double.isFinite(intercept);
    }

    /** Value of the line at {@code x}; NaN when the line is not defined. */
    double valueAt(double x) {
        return isDefined() ? intercept + slope * x : Double.NaN;
    }

    @Override
    public String toString() {
        return "LineFit[slope=" + slope + ", intercept=" + intercept + "]";
    }
}
