package com.ib.nia.model.data;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.ModelVolatility.VolSource;

import java.math.BigDecimal;

/**
 * Volatility data described by a quadratic fit of volatility against strike: the coefficients
 * {a, b, c} of a*K^2 + b*K + c, as the quadratic fitter gives them.
 */
public class QuadFitModel extends ChannelData {

  private final double[] coefficients;

  public QuadFitModel(long timestamp, VolCurveKey key, BigDecimal[] strikes, double[] coefficients,
                      double forwardPrice, double spotPrice, VolUnit unit) {
    super(timestamp, key, strikes, null, forwardPrice, spotPrice, unit, VolSource.VOLCURVE);
    this.coefficients = coefficients == null ? new double[0] : coefficients.clone();
  }

  /** The fit of an expiry's strike sums, with the strikes of both sums. */
  public QuadFitModel(long timestamp, VolCurveKey key, StrikeSums callSums, StrikeSums putSums, double[] coefficients,
                      double forwardPrice, double spotPrice, VolUnit unit) {
    this(timestamp, key, strikesOf(callSums, putSums), coefficients, forwardPrice, spotPrice, unit);
    setSums(callSums, putSums);
  }

  @Override
  public VolEstimateMethod getEstimateMethod() {
    return VolEstimateMethod.QUADFIT;
  }

  @Override
  public double[] getQuadCoefficients() {
    return coefficients.clone();
  }

  /** The fit at the strike; NaN when the coefficients are incomplete or give a negative value. */
  @Override
  public Volatility getVolatility(double strike) {
    if (coefficients.length < 3) {
      return Volatility.NAN;
    }
    double vol = (coefficients[0] * strike + coefficients[1]) * strike + coefficients[2];
    return Volatility.isValid(vol) && vol >= 0 ? new Volatility(vol, getVolUnit()) : Volatility.NAN;
  }
}
