package com.ib.nia.service;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.VolEstimateMethod;

import java.math.BigDecimal;

/**
 * A volatility curve of one curve key as the service published it at a time: the strikes it is
 * known at, its volatilities or fit, and the prices it was computed with.
 */
public interface VolCurveSnapshot {

    /** The curve of no key: no strikes, no prices and unknown volatilities. */
    VolCurveSnapshot EMPTY = new VolCurveSnapshot() {
        private final BigDecimal[] noStrikes = new BigDecimal[0];
        private final double[] noCoefficients = new double[0];

        @Override public VolCurveKey getKey() { return null; }
        @Override public long getId() { return 0L; }
        @Override public String getName() { return ""; }
        @Override public long getTimestamp() { return 0L; }
        @Override public BigDecimal[] getStrikes() { return noStrikes.clone(); }
        @Override public VolUnit getVolUnit() { return VolUnit.PerYear; }
        @Override public MarketStatus getMarketStatus() { return MarketStatus.UNKNOWN; }
        @Override public VolEstimateMethod getEstimateMethod() { return VolEstimateMethod.CURVE; }
        @Override public VolSource getSource() { return VolSource.VOLCURVE; }
        @Override public double[] getQuadCoefficients() { return noCoefficients.clone(); }
        @Override public double getForwardPrice() { return Double.NaN; }
        @Override public double getSpotPrice() { return Double.NaN; }
        @Override public Volatility getVolatility(double strike) { return Volatility.NAN; }
        @Override public IVFitCurve getFitCurve() { return null; }
        @Override public String toString() { return "VolCurveSnapshot.EMPTY"; }
    };

    VolCurveKey getKey();

    /** The id of the snapshot within its curve's history. */
    long getId();

    String getName();

    /** When the curve was computed, in milliseconds. */
    long getTimestamp();

    /** The strikes the curve is known at. */
    BigDecimal[] getStrikes();

    VolUnit getVolUnit();

    MarketStatus getMarketStatus();

    /** How the volatilities were estimated: a curve through points or a quadratic fit. */
    VolEstimateMethod getEstimateMethod();

    VolSource getSource();

    /** The coefficients of a quadratic fit; empty for curves. */
    double[] getQuadCoefficients();

    /** NaN when unknown. */
    double getForwardPrice();

    /** NaN when unknown. */
    double getSpotPrice();

    /** The volatility at the strike. */
    Volatility getVolatility(double strike);

    /** The fitted curve, when the service fitted one; null otherwise. */
    IVFitCurve getFitCurve();
}
