package com.ib.nia.model;

import com.ib.jolt.ref.contract.OptionContract;
import com.ib.nia.model.data.GreeksData;

/**
 * Black-Scholes-Merton option price under the assumption that the option contract is European-style.
 */
public class EuropeanModel extends OptionModel {

    public EuropeanModel() {
        setExerciseStyle(OptionContract.ExStyle.EUROPEAN);
    }

    /**
     * Creates a copy of this model.
     */
    @Override
    public EuropeanModel clone() {
        EuropeanModel result;
        result = new EuropeanModel();
        // State comes from copyFrom on a fresh instance, so the European exercise style set by the
        // constructor is kept.
        result.copyFrom(this);
        return result;
    }

    /**
     * Computes Black-Scholes-Merton option Greeks each time it is called.
     */
    @Override
    public void computeGreeks(double fwdUnderPrice, GreeksData outGreeks) {
        // The price is discarded; only outGreeks is filled.
        priceAtWithGreeks(fwdUnderPrice, outGreeks);
    }

    /**
     * Computes model's market price (approximation) for an option with underlying at given price.
     * Falls back to the model's own value when the given price is zero or the underlying price is not positive.
     */
    @Override
    protected double priceAt(double fwdUnderPrice) {
        double result;
        // A forward price of exactly zero, or a non-positive underlying price, skips
        // Black-Scholes-Merton and returns the model's own value.
        if (fwdUnderPrice == 0.0 || getUnderPrice() <= 0.0) {
            result = price();
        } else {
            double usedDrift = drift(fwdUnderPrice);
            switch (getRight()) {
                case CALL:
                    result = NiaModelFunction.blackScholesMertonCall(getSpot(), getPvDividends(), getStrike(), getRate(),
                            getTimeToExpiry(), fwdUnderPrice, usedDrift);
                    break;
                case PUT:
                    result = NiaModelFunction.blackScholesMertonPut(getSpot(), getPvDividends(), getStrike(), getRate(),
                            getTimeToExpiry(), fwdUnderPrice, usedDrift);
                    break;
                // Rights other than CALL and PUT give NaN.
                default:
                    result = Double.NaN;
            }
        }
        return result;
    }

    /**
     * Computes model's market price (approximation) and Greeks for an option with underlying at given price.
     */
    @Override
    protected double priceAtWithGreeks(double fwdUnderPrice, GreeksData outGreeks) {
        double out;
        // The fair value is set before branching, so both the fallback and the formula paths carry
        // it; a null outGreeks is allowed.
        if (null != outGreeks) {
            outGreeks.setFairValue(getFairValue());
        }

        if (fwdUnderPrice == 0.0 || getUnderPrice() <= 0.0) {
            out = valueWithGreeks(outGreeks);
        } else {
            double usedDrift = drift(fwdUnderPrice);
            switch (getRight()) {
                case CALL:
                    out = NiaModelFunction.blackScholesMertonCall(getSpot(), getPvDividends(), getStrike(), getRate(),
                            getTimeToExpiry(), fwdUnderPrice, usedDrift, outGreeks);
                    break;
                case PUT:
                    out = NiaModelFunction.blackScholesMertonPut(getSpot(), getPvDividends(), getStrike(), getRate(),
                            getTimeToExpiry(), fwdUnderPrice, usedDrift, outGreeks);
                    break;
                default:
                    out = Double.NaN;
            }
        }
        return out;
    }
}
