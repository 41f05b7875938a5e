package com.ib.nia.model;

import com.ib.nia.model.data.Greeks;

/**
 * Premiums of futures-style options: the premium is not paid up front but margined daily, so the
 * option is worth the undiscounted Black-Scholes-Merton value, i.e. the
 * {@link NiaModelFunction} value carried forward by {@code exp(r * T)}. Early exercise of such
 * an option is never optimal, so the same value applies to American exercise.
 * <p>
 * Arguments as in {@link NiaModelFunction}: spot, present value of dividends, strike, rate, time
 * to expiry, volatility, yield.
 */
public final class ExerciseEngine {

    private ExerciseEngine() {
    }

    public static double callPremium(double spot, double pvDividends, double strike, double rate,
                                     double timeToExpiry, double vol, double yield) {
        return premium(true, spot, pvDividends, strike, rate, timeToExpiry, vol, yield, null);
    }

    public static double callPremium(double spot, double pvDividends, double strike, double rate,
                                     double timeToExpiry, double vol, double yield, Greeks greeks) {
        return premium(true, spot, pvDividends, strike, rate, timeToExpiry, vol, yield, greeks);
    }

    public static double putPremium(double spot, double pvDividends, double strike, double rate,
                                    double timeToExpiry, double vol, double yield) {
        return premium(false, spot, pvDividends, strike, rate, timeToExpiry, vol, yield, null);
    }

    public static double putPremium(double spot, double pvDividends, double strike, double rate,
                                    double timeToExpiry, double vol, double yield, Greeks greeks) {
        return premium(false, spot, pvDividends, strike, rate, timeToExpiry, vol, yield, greeks);
    }

    private static double premium(boolean isCall, double spot, double pvDividends, double strike, double rate,
                                  double timeToExpiry, double vol, double yield, Greeks greeks) {
        double discounted = NiaModelFunction.blackScholesMerton(isCall, spot, pvDividends, strike, rate,
                timeToExpiry, vol, yield, greeks);
        if (Double.isNaN(discounted)) {
            return discounted;
        }
        double t = Math.max(0.0, timeToExpiry);
        double carry = Math.exp(rate * t);
        double value = discounted * carry;
        if (greeks != null) {
            // Every sensitivity scales with the carry factor. Theta also loses the carry decay
            // (r * V per year), and rho gains the carry sensitivity (T * V per unit rate).
            greeks.setDelta(greeks.getDelta() * carry);
            greeks.setGamma(greeks.getGamma() * carry);
            greeks.setVega(greeks.getVega() * carry);
            greeks.setTheta(greeks.getTheta() * carry - rate * value / 365.0);
            greeks.setRho(greeks.getRho() * carry + t * value * 0.01);
        }
        return value;
    }
}
