package com.ib.jolt.ref;

/**
 * The sensitivities of an option's price: to the underlying price (delta, gamma), to volatility
 * (vega) and to time (theta). An unknown value is NaN.
 */
public final class Greeks {

    /** All values unknown. */
    public static final Greeks NONE = new Greeks(Double.NaN, Double.NaN, Double.NaN, Double.NaN);

    private final double delta;
    private final double gamma;
    private final double vega;
    private final double theta;

    public Greeks(double delta, double gamma, double vega, double theta) {
        this.delta = delta;
        this.gamma = gamma;
        this.vega = vega;
        this.theta = theta;
    }

    public double getDelta() {
        return delta;
    }

    public double getGamma() {
        return gamma;
    }

    public double getVega() {
        return vega;
    }

    public double getTheta() {
        return theta;
    }

    /** True when at least one value is known. */
    public boolean isValid() {
        return !Double.isNaN(delta) || !Double.isNaN(gamma) || !Double.isNaN(vega) || !Double.isNaN(theta);
    }

    @Override
    public String toString() {
        return "Greeks[delta=" + delta + ", gamma=" + gamma + ", vega=" + vega + ", theta=" + theta + "]";
    }
}
