/*
 * Checks the lognormal models the factory gives a stock option without market depth. The European
 * call is compared with the Black-Scholes formula with a dividend yield, the American put with the
 * European put, and the implied volatility solver is checked by turning a premium back into its
 * volatility. Every model comes from one helper that sets all inputs and prices last with
 * applyMode(MODE_PRICE).
 */
package com.ib.nia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.Contract.AssetType;
import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;

/** Option premiums from the factory's models, and the implied volatility solved back from them. */
class OptionPricingTest {

    /**
     * Volatility is a fraction here, 0.25 a year, and Q is the continuous dividend yield.
     */
    private static final double S = 100, K = 105, R = 0.05, Q = 0.01, T = 0.75, VOL = 0.25;

    private static OptionModel model(ExStyle style, Right right) {
        return model(style, right, S, K, R, Q, VOL);
    }

    private static OptionModel model(ExStyle style, Right right, double s, double k, double r, double q, double vol) {
        // The false flag asks for a model without market depth; the tests assert that EUROPEAN
        // gives EuropeanModel and AMERICAN gives IndexOptionModel.
        OptionModel m = ModelFactory.getInstance().create(null, AssetType.STK, style, false);
        m.setRight(right);
        m.setStrike(k);
        m.setRate(r);
        m.setYield(q);
        // The time comes from T even in this overload, so every model here has three quarters of a
        // year to expiry.
        m.setTimeToExpiry(T);
        m.setUnderlying(s, null);
        m.setExpiry(new GregorianCalendar());
        m.setModelVol(vol);
        m.applyMode(ModelBase.MODE_PRICE);
        return m;
    }

    /**
     * A polynomial approximation of the standard normal distribution function, accurate to about
     * 1e-7, which is enough for the 1e-5 tolerance below.
     */
    private static double cnd(double x) {
        double k = 1 / (1 + 0.2316419 * Math.abs(x));
        double poly = k * (0.319381530 + k * (-0.356563782 + k * (1.781477937 + k * (-1.821255978 + k * 1.330274429))));
        double tail = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI) * poly;
        // tail is the mass beyond |x|, so a negative x returns it directly and a positive x
        // returns its complement, by symmetry.
        return x >= 0 ? 1 - tail : tail;
    }

    @Test
    void europeanCallMatchesClosedForm() {
        OptionModel call = model(ExStyle.EUROPEAN, Right.CALL);
        assertInstanceOf(EuropeanModel.class, call);
        // d1 and d2 take the yield off the drift, and expected is the Black-Scholes call on a
        // dividend-paying stock.
        double d1 = (Math.log(S / K) + (R - Q + VOL * VOL / 2) * T) / (VOL * Math.sqrt(T));
        double d2 = d1 - VOL * Math.sqrt(T);
        double expected = S * Math.exp(-Q * T) * cnd(d1) - K * Math.exp(-R * T) * cnd(d2);
        assertEquals(expected, call.getModelPrice(), 1e-5);
    }

    @Test
    void americanPutWorthAtLeastTheEuropean() {
        OptionModel american = model(ExStyle.AMERICAN, Right.PUT);
        assertInstanceOf(IndexOptionModel.class, american);
        double european = model(ExStyle.EUROPEAN, Right.PUT).getModelPrice();
        assertTrue(american.getModelPrice() > european, american.getModelPrice() + " vs " + european);
        // the early exercise premium of this put is small: well under 5% of the premium
        assertTrue(american.getModelPrice() < european * 1.05, american.getModelPrice() + " vs " + european);
    }

    @Test
    void deepInTheMoneyAmericanPutIsExercisedNow() {
        // Spot 50 with strike 200: exercising now pays 150, and the model returns exactly that
        // rather than a discounted value.
        assertEquals(150, model(ExStyle.AMERICAN, Right.PUT, 50, 200, 0.10, 0, 0.2).getModelPrice(), 1e-9);
    }

    @Test
    void impliedVolatilityGivesBackTheModelVolatility() {
        for (ExStyle style : ExStyle.values()) {
            OptionModel m = model(style, Right.PUT);
            // The model's own premium is set as the market price, so the solver must return 0.25
            // whether solve is given 0 or 2.0.
            m.setOptionPrice(m.getModelPrice());
            assertEquals(VOL, m.getGreekCalc().solve(0), 1e-5, style.name());
            assertEquals(VOL, m.getGreekCalc().solve(2.0), 1e-5, style.name());
        }
    }

    @Test
    void impliedVolatilityOfUnreachablePriceIsNaN() {
        OptionModel m = model(ExStyle.EUROPEAN, Right.CALL);
        m.setOptionPrice(S * 2); // more than any volatility gives a call
        // A price no volatility can reach, and a NaN price, each give NaN from solve.
        assertTrue(Double.isNaN(m.getGreekCalc().solve(VOL)));
        m.setOptionPrice(Double.NaN);
        assertTrue(Double.isNaN(m.getGreekCalc().solve(VOL)));
    }
}
