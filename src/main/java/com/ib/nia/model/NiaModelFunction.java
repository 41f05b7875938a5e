package com.ib.nia.model;

import com.ib.nia.model.data.Greeks;

/**
 * Closed-form Black-Scholes-Merton prices and Greeks for European options on an underlying that
 * pays escrowed discrete dividends (their present value is taken off the spot) and a continuous
 * yield {@code q} (the model's drift).
 * <p>
 * Argument order of every function: spot, present value of dividends, strike, risk-free rate,
 * time to expiry in years, volatility, yield. Greeks follow the conventions of the other models
 * of this package: vega and rho per one volatility or rate point (0.01), theta per calendar day.
 * The fair value is left to the caller.
 */
public final class NiaModelFunction {

    /** Volatility times root of time below which the option is priced at its discounted intrinsic value. */
    private static final double MIN_VOL_SQRT_T = 1e-10;

    private NiaModelFunction() {
    }

    public static double blackScholesMertonCall(double spot, double pvDividends, double strike, double rate,
                                                double timeToExpiry, double vol, double yield) {
        return blackScholesMerton(true, spot, pvDividends, strike, rate, timeToExpiry, vol, yield, null);
    }

    public static double blackScholesMertonCall(double spot, double pvDividends, double strike, double rate,
                                                double timeToExpiry, double vol, double yield, Greeks greeks) {
        return blackScholesMerton(true, spot, pvDividends, strike, rate, timeToExpiry, vol, yield, greeks);
    }

    public static double blackScholesMertonPut(double spot, double pvDividends, double strike, double rate,
                                               double timeToExpiry, double vol, double yield) {
        return blackScholesMerton(false, spot, pvDividends, strike, rate, timeToExpiry, vol, yield, null);
    }

    public static double blackScholesMertonPut(double spot, double pvDividends, double strike, double rate,
                                               double timeToExpiry, double vol, double yield, Greeks greeks) {
        return blackScholesMerton(false, spot, pvDividends, strike, rate, timeToExpiry, vol, yield, greeks);
    }

    /**
     * Price of a call ({@code isCall}) or put, with the Greeks written to {@code greeks} when it is
     * not null. NaN inputs give NaN. An expired option, or one with no volatility, is worth its
     * discounted intrinsic value against the forward.
     */
    static double blackScholesMerton(boolean isCall, double spot, double pvDividends, double strike, double rate,
                                     double timeToExpiry, double vol, double yield, Greeks greeks) {
        if (Double.isNaN(spot) || Double.isNaN(strike) || Double.isNaN(rate) || Double.isNaN(timeToExpiry)
                || Double.isNaN(vol)) {
            setGreeks(greeks, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
            return Double.NaN;
        }
        double pvd = Double.isNaN(pvDividends) ? 0.0 : pvDividends;
        double q = Double.isNaN(yield) ? 0.0 : yield;
        double t = Math.max(0.0, timeToExpiry);
        double s = Math.max(0.0, spot - pvd);
        double discR = Math.exp(-rate * t);
        double discQ = Math.exp(-q * t);
        double sqrtT = Math.sqrt(t);
        double volSqrtT = Math.abs(vol) * sqrtT;

        if (volSqrtT < MIN_VOL_SQRT_T || s <= 0.0 || strike <= 0.0) {
            double fwdValue = s * discQ - strike * discR;
            double intrinsic = isCall ? Math.max(0.0, fwdValue) : Math.max(0.0, -fwdValue);
            boolean inTheMoney = intrinsic > 0.0;
            double delta = inTheMoney ? (isCall ? discQ : -discQ) : 0.0;
            double rho = inTheMoney ? (isCall ? 1 : -1) * strike * t * discR * 0.01 : 0.0;
            double theta = inTheMoney
                    ? (isCall ? 1 : -1) * (q * s * discQ - rate * strike * discR) / 365.0
                    : 0.0;
            setGreeks(greeks, delta, 0.0, 0.0, theta, rho);
            return intrinsic;
        }

        double sigma = Math.abs(vol);
        double d1 = (Math.log(s / strike) + (rate - q + 0.5 * sigma * sigma) * t) / volSqrtT;
        double d2 = d1 - volSqrtT;
        double nd1 = density(d1);
        double price;
        double delta;
        double theta;
        double rho;
        if (isCall) {
            double cd1 = cumulative(d1);
            double cd2 = cumulative(d2);
            price = s * discQ * cd1 - strike * discR * cd2;
            delta = discQ * cd1;
            theta = -s * discQ * nd1 * sigma / (2 * sqrtT) - rate * strike * discR * cd2 + q * s * discQ * cd1;
            rho = strike * t * discR * cd2;
        } else {
            double cmd1 = cumulative(-d1);
            double cmd2 = cumulative(-d2);
            price = strike * discR * cmd2 - s * discQ * cmd1;
            delta = -discQ * cmd1;
            theta = -s * discQ * nd1 * sigma / (2 * sqrtT) + rate * strike * discR * cmd2 - q * s * discQ * cmd1;
            rho = -strike * t * discR * cmd2;
        }
        double gamma = discQ * nd1 / (s * volSqrtT);
        double vega = s * discQ * nd1 * sqrtT;
        setGreeks(greeks, delta, gamma, vega * 0.01, theta / 365.0, rho * 0.01);
        return Math.max(0.0, price);
    }

    private static void setGreeks(Greeks greeks, double delta, double gamma, double vega, double theta, double rho) {
        if (greeks == null) {
            return;
        }
        greeks.setDelta(delta);
        greeks.setGamma(gamma);
        greeks.setVega(vega);
        greeks.setTheta(theta);
        greeks.setRho(rho);
    }

    /** Standard normal density. */
    static double density(double x) {
        return Math.exp(-0.5 * x * x) / Math.sqrt(2 * Math.PI);
    }

    /**
     * Standard normal cumulative distribution, from the complementary error function
     * (Numerical Recipes' Chebyshev fit, relative error below 1.2e-7).
     */
    static double cumulative(double x) {
        if (Double.isNaN(x)) {
            return Double.NaN;
        }
        return 0.5 * erfc(-x / Math.sqrt(2.0));
    }

    private static double erfc(double x) {
        double z = Math.abs(x);
        double t = 1.0 / (1.0 + 0.5 * z);
        double r = t * Math.exp(-z * z - 1.26551223 + t * (1.00002368 + t * (0.37409196 + t * (0.09678418
                + t * (-0.18628806 + t * (0.27886807 + t * (-1.13520398 + t * (1.48851587
                + t * (-0.82215223 + t * 0.17087277)))))))));
        return x >= 0 ? r : 2.0 - r;
    }
}
