package com.ib.nia.model.data;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.service.VolCurveSnapshot;

import java.math.BigDecimal;

/**
 * The volatility data of one curve key at a time as a channel delivered it: the strikes, the
 * volatility curve through them, the forward and spot prices it was taken with, its unit and
 * where it came from.
 */
public class ChannelData implements VolCurveSnapshot {

  private final long timestamp;
  private final VolCurveKey key;
  private final BigDecimal[] strikes;
  private final VolatilityCurve curve;
  private final double forwardPrice;
  private final double spotPrice;
  private final VolUnit unit;
  private final VolSource source;

  /**
   * @param curve the volatilities at the strikes; null when the data has no curve
   * @param forwardPrice NaN when unknown
   * @param spotPrice NaN when unknown
   */
  public ChannelData(long timestamp, VolCurveKey key, BigDecimal[] strikes, VolatilityCurve curve,
                     double forwardPrice, double spotPrice, VolUnit unit, VolSource source) {
    this.timestamp = timestamp;
    this.key = key;
    this.strikes = strikes == null ? new BigDecimal[0] : strikes.clone();
    this.curve = curve;
    this.forwardPrice = forwardPrice;
    this.spotPrice = spotPrice;
    this.unit = unit == null ? VolUnit.PerYear : unit;
    this.source = source == null ? VolSource.VOLCURVE : source;
  }

  /** The curve through the strikes; null when the data has none. */
  public VolatilityCurve getCurve() {
    return curve;
  }

  @Override
  public VolCurveKey getKey() {
    return key;
  }

  /** Snapshots of one curve are told apart by their time. */
  @Override
  public long getId() {
    return timestamp;
  }

  @Override
  public String getName() {
    return key == null ? "" : key.toString();
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public BigDecimal[] getStrikes() {
    return strikes.clone();
  }

  @Override
  public VolUnit getVolUnit() {
    return unit;
  }

  @Override
  public MarketStatus getMarketStatus() {
    return curve == null ? MarketStatus.UNKNOWN : curve.getMarketStatus();
  }

  @Override
  public VolEstimateMethod getEstimateMethod() {
    return VolEstimateMethod.CURVE;
  }

  @Override
  public VolSource getSource() {
    return source;
  }

  @Override
  public double[] getQuadCoefficients() {
    return new double[0];
  }

  @Override
  public double getForwardPrice() {
    return forwardPrice;
  }

  @Override
  public double getSpotPrice() {
    return spotPrice;
  }

  /** The curve's volatility at the strike in this data's unit; NaN without a curve. */
  @Override
  public Volatility getVolatility(double strike) {
    if (curve == null) {
      return Volatility.NAN;
    }
    Volatility vol = curve.valueAt(strike);
    return !vol.isValid() || vol.getUnit() == unit ? vol : Volatility.convertUnit(vol, unit);
  }

  /** Channel data is given by its points, not by a fitted curve. */
  @Override
  public IVFitCurve getFitCurve() {
    return null;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "|" + key + "|" + timestamp + "|" + source + "|" + curve;
  }
}
