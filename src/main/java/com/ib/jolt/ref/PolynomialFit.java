package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;


/**
 * A volatility curve fitted as a polynomial in the log of the strike relative to the forward:
 * vol(x) = c0 + c1*ln(x) + c2*ln(x)^2 + ..., per year, valid between a lowest and a highest
 * strike. Without coefficients the fit gives NaN everywhere. Immutable.
 */
@DontObfuscate
public final class PolynomialFit implements PriceFit, StrikeRange {

  private final double forwardPrice;
  private final double spotPrice;
  private final double minStrike;
  private final double maxStrike;
  private final double[] coefficients;

  public PolynomialFit(double forwardPrice, double spotPrice, double minStrike, double maxStrike, double... coefficients) {
    this.forwardPrice = forwardPrice;
    this.spotPrice = spotPrice;
    this.minStrike = minStrike;
    this.maxStrike = maxStrike;
    this.coefficients = coefficients == null ? new double[0] : coefficients.clone();
  }

  @Override
  public double getForwardPrice() {
    return forwardPrice;
  }

  @Override
  public double getSpotPrice() {
    return spotPrice;
  }

  @Override
  public double getMinStrike() {
    return minStrike;
  }

  @Override
  public double getMaxStrike() {
    return maxStrike;
  }

  @Override
  public Volatility getFittedIV(double forwardRel) {
    if (coefficients.length == 0 || !(forwardRel > 0)) {
      return new Volatility(Double.NaN, Volatility.VolUnit.PerYear, 0);
    }
    double x = Math.log(forwardRel);
    double vol = 0;
    // Horner's rule, highest order first
    for (int i = coefficients.length - 1; i >= 0; i--) {
      vol = vol * x + coefficients[i];
    }
    return new Volatility(vol, Volatility.VolUnit.PerYear, 1);
  }

  /** The prices, the strike range and the coefficients, separated by commas. */
  @Override
  public String serialize() {
    StringBuilder sb = new StringBuilder();
    sb.append(forwardPrice).append(',').append(spotPrice).append(',').append(minStrike).append(',').append(maxStrike);
    for (double c : coefficients) {
      sb.append(',').append(c);
    }
    return sb.toString();
  }

  @Override
  public String toString() {
    return "PolynomialFit{" + serialize() + "}";
  }
}
