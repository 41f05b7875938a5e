package optionmodel;

import com.ib.nia.model.data.Greeks;
import com.ib.nia.model.data.GreeksData;

/**
 * Immutable copy of an option's greeks at one moment. Theta is capped so that an option does not
 * lose more than its fair value in a day; the uncapped theta is kept for comparison.
 */
public class GreeksSnapshot {

    private final double delta;
    private final double gamma;
    private final double vega;
    private final double theta;
    private final double thetaWithoutCap;
    private final double rho;
    private final double fairValue;
    private final double adjustmentFactor;

    /** A snapshot of greeks; all values NaN for null greeks. */
    public GreeksSnapshot(Greeks greeks) {
        if (greeks == null) {
            delta = gamma = vega = theta = thetaWithoutCap = rho = fairValue = Double.NaN;
            adjustmentFactor = 1.0;
            return;
        }
        delta = greeks.getDelta();
        gamma = greeks.getGamma();
        vega = greeks.getVega();
        rho = greeks.getRho();
        fairValue = greeks.getFairValue();
        thetaWithoutCap = greeks.getTheta();
        theta = capTheta(thetaWithoutCap, fairValue);
        adjustmentFactor = greeks instanceof GreeksData ? ((GreeksData) greeks).getAdjustmentFactor() : 1.0;
    }

    /** A daily decay larger than the whole fair value is limited to it. */
    private static double capTheta(double theta, double fairValue) {
        if (Double.isNaN(theta) || Double.isNaN(fairValue) || fairValue <= 0) {
            return theta;
        }
        return theta < -fairValue ? -fairValue : theta;
    }

    public double delta() {
        return delta;
    }

    public double getDelta() {
        return delta;
    }

    public double gamma() {
        return gamma;
    }

    public double vega() {
        return vega;
    }

    public double theta() {
        return theta;
    }

    /** The theta before the cap; NaN when unknown. */
    public double thetaWithoutCap() {
        return thetaWithoutCap;
    }

    public double rho() {
        return rho;
    }

    public double fairValue() {
        return fairValue;
    }

    /** Extra detail for logs: the rate adjustment applied to delta and gamma, empty when none. */
    public String debugInfo() {
        return adjustmentFactor == 1.0 ? "" : "adjustmentFactor=" + adjustmentFactor;
    }

    @Override
    public String toString() {
        return "delta=" + delta + " gamma=" + gamma + " vega=" + vega + " theta=" + theta
                + " thetaWithoutCap=" + thetaWithoutCap + " rho=" + rho + " fairValue=" + fairValue;
    }
}
