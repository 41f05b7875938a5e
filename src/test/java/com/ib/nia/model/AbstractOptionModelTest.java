/*
 * Checks the value and greeks a model falls back to at zero volatility, when only the intrinsic
 * payoff is left. The helper sets the strike, a 5% rate, one year to expiry and the underlying.
 * The European closed-form model discounts the payoff over that year; the American tree model does
 * not.
 */
package com.ib.nia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.nia.model.data.GreeksData;

/** The intrinsic value fallback the depth models share when no time or spread is left. */
class AbstractOptionModelTest {

    /**
     * Sets every input the fallback reads; no volatility is set here.
     */
    private static AbstractOptionModel model(AbstractOptionModel m, Right right, double s, double k) {
        m.setRight(right);
        m.setStrike(k);
        m.setRate(0.05);
        m.setTimeToExpiry(1);
        m.setUnderlying(s, null);
        return m;
    }

    @Test
    void aEuropeanOptionWithNoSpreadIsWorthItsDiscountedIntrinsicValue() {
        AbstractOptionModel call = model(new BlackScholesModel(), Right.CALL, 105, 100);
        GreeksData g = new GreeksData();
        call.computeGreeks(0, g);
        // Worked value: a call at 105 on strike 100 pays 5, and 5 times e^-0.05 is about 4.756.
        // Delta is the discount factor, and theta is the rate times that value.
        double disc = Math.exp(-0.05);
        assertEquals(5 * disc, call.valueWithGreeks(new GreeksData()), 1e-12);
        assertEquals(disc, g.getDelta(), 1e-12);
        assertEquals(0.05 * 5 * disc, g.getTheta(), 1e-12);
        // The fair value reports the underlying price used, here 105.
        assertEquals(105, g.getFairValue());
    }

    @Test
    void americanValuesAreNotDiscountedAndPutsDeltaStepsAtTheStrike() {
        AbstractOptionModel put = model(new BinomialTreeModel(ExStyle.AMERICAN), Right.PUT, 90, 100);
        GreeksData g = new GreeksData();
        // A put at 90 on strike 100 on the American tree is worth the undiscounted 10, with delta
        // -1 and no theta.
        assertEquals(10, put.valueWithGreeks(g), 1e-12);
        assertEquals(-1, g.getDelta(), 1e-12);
        assertEquals(0, g.getTheta());

        AbstractOptionModel otm = model(new BlackScholesModel(), Right.PUT, 110, 100);
        GreeksData o = new GreeksData();
        // The out-of-the-money put at 110 is worth 0 and has zero delta.
        assertEquals(0, otm.valueWithGreeks(o));
        assertEquals(0, o.getDelta(), 1e-12);
    }

    @Test
    void aFiniteFairValueIsUsedBeforeTheUnderlyingPrice() {
        AbstractOptionModel call = model(new BlackScholesModel(), Right.CALL, 105, 100);
        // A finite fair value takes the place of the underlying price; an infinite one is ignored,
        // and 105 is used again.
        call.setFairValue(108);
        assertEquals(108, call.getUnderlyingPrice());
        call.setFairValue(Double.POSITIVE_INFINITY);
        assertEquals(105, call.getUnderlyingPrice());
    }
}
