/*
 * Prices a European option on a normally distributed underlying, treating the priceAtWithGreeks
 * argument times sqrt(T) as the standard deviation of the price at expiry. The call price comes
 * from the normal density and cumulative at d1 = (S - K) / that deviation, and the put follows by
 * parity. If the deviation is zero, it falls back to discounted intrinsic value from
 * valueWithGreeks.
 */
package com.ib.nia.model;

import com.ib.jolt.math.NormalDistribution;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.nia.model.data.GreeksData;

/**
 * Closed-form European option model with a normally distributed underlying price.
 **/
public class BlackScholesModel extends AbstractOptionModel {

    /**
     * Below this sqrt(T), the time-decay term is dropped from theta.
     */
    private static final double ZERO_VOL_TOLERANCE = 0.000001;

    public BlackScholesModel() {
        setExerciseStyle(ExStyle.EUROPEAN);
    }

    /**
    * Compute premium and greeks simultaneously.  
    * @param greeks GreeksData object to store greeks (may be null)
    * @return option premium
    */
    @Override
    protected double priceAtWithGreeks(double spot, GreeksData greeks) {
        double texpiry = getTimeToExpiry();
        // With an argument of 2 and T = 0.25, the deviation is 1; at S = 101 and K = 100, d1 = 1.
        double volToSqrtT = spot*Math.sqrt(texpiry);
        if (volToSqrtT != 0) {

            double rate = getRate();
            double exp = Math.exp(-rate * texpiry);
            double strike = getStrike();
            double undPrice = getUnderlyingPrice();
            double d1 = (undPrice - strike) / volToSqrtT;
            double ncd1 = NormalDistribution.getCumuStdandardNormDist(d1);
            double nd1 = NormalDistribution.getStandardNormalDist(d1);
            boolean isCall = getRight() == Right.CALL;
            double callPrice = exp * ((undPrice - strike) * ncd1 + volToSqrtT * nd1);
            // Put-call parity: the put equals the call minus the discounted forward intrinsic
            // value, exp*(S - K).
            double price = isCall ? callPrice : callPrice - exp * (undPrice - strike);

            if (greeks != null) {
                double delta = exp * ncd1;
                greeks.setDelta(isCall ? delta : delta - exp);
                double gamma = exp / volToSqrtT * nd1;
                greeks.setGamma(gamma);
                // The 0.01 factor scales vega to a one-percent change in the volatility input.
                double vega = exp * Math.sqrt(texpiry) * nd1 * 0.01;
                greeks.setVega(vega);
                double theta;
                double param;
                if (Math.abs(Math.sqrt(texpiry)) < ZERO_VOL_TOLERANCE) {
                    param = 0.;
                } else {
                    param = 0.5 * spot * nd1 / Math.sqrt(texpiry);
                }
                theta = -exp * param + rate * callPrice;
                theta = isCall ? theta : theta - exp * rate * (undPrice - strike);
                // Dividing by 365 gives theta per calendar day rather than per year.
                theta /= 365;
                greeks.setTheta(theta);
                greeks.setFairValue(undPrice);
            }
            return price;
        } else {
            return valueWithGreeks(greeks);
        }
    }

}
