/*
 * Checks the tree models the factory gives when market depth is used. They are compared with a
 * closed-form model of an underlying that moves by a normally distributed amount of money, so
 * volatility 20 means 20 of price per root year, not a percentage. The price helper sets every
 * input and calls applyMode(MODE_PRICE) last. Greeks are then computed at the model's own
 * volatility. The tests cover convergence of the European tree, exact put-call parity, early
 * exercise on American trees, vega as a one percent bump, and zero time to expiry.
 */
package com.ib.nia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.OptionContract.ExStyle;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.nia.model.data.GreeksData;

/** Option prices on the depth models' binomial tree (price steps in money), checked against the closed-form normal model. */
class BinomialTreeModelTest {

    /**
     * Spot 100, strike 105, a 5% rate, half a year to expiry, and volatility 20 in price units.
     */
    private static final double S = 100, K = 105, R = 0.05, T = 0.5, VOL = 20;

    /**
     * applyMode comes last so that every input is in place when the model is priced.
     */
    private static OptionModel price(OptionModel m, Right right, double s, double k, double r, double t, double vol) {
        m.setRight(right);
        m.setStrike(k);
        m.setRate(r);
        m.setTimeToExpiry(t);
        m.setUnderlying(s, null);
        m.setModelVol(vol);
        m.applyMode(ModelBase.MODE_PRICE);
        return m;
    }

    /** The model the factory gives an option whose market depth is used. */
    private static OptionModel tree(ExStyle style, Right right, double s, double k, double r, double t, double vol) {
        // The null arguments with the true depth flag ask the factory for the depth model of the
        // given style; the European test confirms it is EuropeanDepthModel.
        return price(ModelFactory.getInstance().create(null, null, style, true), right, s, k, r, t, vol);
    }

    private static OptionModel closedForm(Right right, double s, double k, double r, double t, double vol) {
        return price(new BlackScholesModel(), right, s, k, r, t, vol);
    }

    /**
     * Greeks are computed at the model's own volatility, so they belong to the price the model
     * already holds.
     */
    private static GreeksData greeks(OptionModel m) {
        GreeksData g = new GreeksData();
        m.computeGreeks(m.getModelVol(), g);
        return g;
    }

    @Test
    void closedFormPricesTheOptionOnANormalUnderlying() {
        // at the money: e^-rT * vol * sqrt(T) * phi(0)
        double atTheMoney = Math.exp(-R * T) * VOL * Math.sqrt(T) / Math.sqrt(2 * Math.PI);
        // Worked value: e^-0.025 times 20 times about 0.7071, divided by about 2.5066, is about
        // 5.50 for both the call and the put.
        assertEquals(atTheMoney, closedForm(Right.CALL, S, S, R, T, VOL).getModelPrice(), 1e-6);
        assertEquals(atTheMoney, closedForm(Right.PUT, S, S, R, T, VOL).getModelPrice(), 1e-6);
        OptionModel call = closedForm(Right.CALL, S, K, R, T, VOL);
        OptionModel put = closedForm(Right.PUT, S, K, R, T, VOL);
        // Call minus put is the discounted spot minus strike: e^-0.025 times -5, about -4.877.
        assertEquals(Math.exp(-R * T) * (S - K), call.getModelPrice() - put.getModelPrice(), 1e-9);
        // d is the distance from spot to strike in standard deviations: -5 over about 14.14, about
        // -0.354. The call delta is the discounted chance of ending above the strike.
        double d = (S - K) / (VOL * Math.sqrt(T));
        double n = NormalCdf.of(d);
        assertEquals(Math.exp(-R * T) * n, greeks(call).getDelta(), 1e-6);
        assertEquals(Math.exp(-R * T) * (n - 1), greeks(put).getDelta(), 1e-6);
        assertEquals(S, greeks(call).getFairValue());
    }

    @Test
    void europeanTreeConvergesToTheClosedForm() {
        // The tree only approaches the closed form, so each price and greek is compared within a
        // tolerance, with theta per day.
        for (Right right : Right.values()) {
            OptionModel tree = tree(ExStyle.EUROPEAN, right, S, K, R, T, VOL);
            assertInstanceOf(EuropeanDepthModel.class, tree);
            OptionModel exact = closedForm(right, S, K, R, T, VOL);
            assertEquals(exact.getModelPrice(), tree.getModelPrice(), 0.03, right.name());
            GreeksData g = greeks(tree), e = greeks(exact);
            assertEquals(e.getDelta(), g.getDelta(), 0.005, right + " delta");
            assertEquals(e.getGamma(), g.getGamma(), 0.001, right + " gamma");
            assertEquals(e.getTheta(), g.getTheta(), 0.0005, right + " theta per day");
            assertEquals(S, g.getFairValue());
        }
    }

    @Test
    void europeanTreeKeepsPutCallParityExactly() {
        // Below, at and above the strike, parity holds to 1e-9, so the tree keeps it exactly
        // rather than approximately; both premiums stay positive.
        for (double s : new double[] {80, 100, 130}) {
            double call = tree(ExStyle.EUROPEAN, Right.CALL, s, K, R, T, VOL).getModelPrice();
            double put = tree(ExStyle.EUROPEAN, Right.PUT, s, K, R, T, VOL).getModelPrice();
            assertEquals(Math.exp(-R * T) * (s - K), call - put, 1e-9, "underlying " + s);
            assertTrue(call > 0 && put > 0);
        }
    }

    @Test
    void americanTreeIsWorthAtLeastTheEuropeanAndExercisesDeepPutsNow() {
        for (Right right : Right.values()) {
            double american = tree(ExStyle.AMERICAN, right, S, K, R, T, VOL).getModelPrice();
            double european = tree(ExStyle.EUROPEAN, right, S, K, R, T, VOL).getModelPrice();
            // The American price is strictly greater: at these inputs early exercise adds value
            // for both the call and the put.
            assertTrue(american > european, right + ": " + american + " vs " + european);
        }
        // With spot 50, strike 100 and volatility 10, the American put is worth exactly its 50
        // payoff today; the call at 150 is also worth exactly 50.
        assertEquals(50, tree(ExStyle.AMERICAN, Right.PUT, 50, 100, 0.1, T, 10).getModelPrice(), 1e-9);
        assertEquals(50, tree(ExStyle.AMERICAN, Right.CALL, 150, 100, 0.1, T, 10).getModelPrice(), 1e-9);
        // the European one is the discounted payoff
        assertEquals(50 * Math.exp(-0.1 * T), tree(ExStyle.EUROPEAN, Right.PUT, 50, 100, 0.1, T, 10).getModelPrice(), 1e-9);
    }

    @Test
    void vegaIsThePriceChangeForAOnePercentHigherVolatility() {
        for (ExStyle style : new ExStyle[] {ExStyle.EUROPEAN, ExStyle.AMERICAN}) {
            OptionModel m = tree(style, Right.PUT, S, K, R, T, VOL);
            double price = m.getModelPrice();
            GreeksData g = greeks(m);
            // Volatility is multiplied by 1.01, so vega is the price change for a one percent
            // relative rise, and it must agree to 1e-9.
            double bumped = tree(style, Right.PUT, S, K, R, T, VOL * 1.01).getModelPrice();
            assertEquals(bumped - price, g.getVega(), 1e-9, style.name());
            assertTrue(g.getVega() > 0);
            // Computing the greeks must leave the model at its own price, not the bumped one.
            assertEquals(price, m.getModelPrice(), 1e-12, "the bump leaves the price");
        }
    }

    @Test
    void noTimeLeftGivesTheIntrinsicValue() {
        // With no time left the tree gives the payoff: 10 for the call at 110 on strike 100 and 0
        // for the put, and the closed form gives the put at 90 its 10.
        assertEquals(10, tree(ExStyle.EUROPEAN, Right.CALL, 110, 100, 0.1, 0, VOL).getModelPrice(), 1e-12);
        assertEquals(0, tree(ExStyle.EUROPEAN, Right.PUT, 110, 100, 0.1, 0, VOL).getModelPrice(), 1e-12);
        assertEquals(10, closedForm(Right.PUT, 90, 100, 0.1, 0, VOL).getModelPrice(), 1e-12);
    }

    /** The standard normal distribution function, by numeric integration of the density. */
    private static final class NormalCdf {
        /**
         * Trapezoid rule over 20000 steps from -10 up to x. The density below -10 is negligible,
         * so this serves as the exact value the tests compare with.
         */
        static double of(double x) {
            int n = 20000;
            double lo = -10, h = (x - lo) / n, sum = 0;
            for (int i = 0; i <= n; i++) {
                double v = Math.exp(-0.5 * Math.pow(lo + i * h, 2));
                // The two end points count half, as the trapezoid rule requires.
                sum += (i == 0 || i == n) ? v / 2 : v;
            }
            return sum * h / Math.sqrt(2 * Math.PI);
        }
    }
}
