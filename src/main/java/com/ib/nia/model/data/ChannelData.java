package com.ib.nia.model.data;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.service.VolCurveSnapshot;

import java.math.BigDecimal;
import java.util.Map;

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

  /** The strike sums of the calls and puts the data was fitted or applied with; null when none. */
  private StrikeSums callSums;
  private StrikeSums putSums;
  /** The price the data was last applied with; NaN until set. */
  private double interest = Double.NaN;

  /**
   * Data from the strike sums of an expiry: the curve given, else one through the model implied
   * volatilities of the strikes (the mean of call and put where both are known).
   */
  public ChannelData(long timestamp, VolCurveKey key, StrikeSums callSums, StrikeSums putSums, VolCurveData curve,
                     double forwardPrice, double spotPrice, VolUnit unit, VolSource source,
                     Map<BigDecimal, Double> putVols, Map<BigDecimal, Double> callVols) {
    this(timestamp, key, strikesOf(callSums, putSums), curveOf(key, curve, unit, putVols, callVols),
        forwardPrice, spotPrice, unit, source);
    setSums(callSums, putSums);
  }

  public ChannelData(long timestamp, VolCurveKey key, StrikeSums callSums, StrikeSums putSums, VolCurveData curve,
                     double forwardPrice, double spotPrice, VolUnit unit, VolSource source) {
    this(timestamp, key, callSums, putSums, curve, forwardPrice, spotPrice, unit, source, null, null);
  }

  /** The strikes of both sums, in order, each once. */
  protected static BigDecimal[] strikesOf(StrikeSums callSums, StrikeSums putSums) {
    java.util.TreeSet<BigDecimal> strikes = new java.util.TreeSet<>();
    for (StrikeSums sums : new StrikeSums[] {callSums, putSums}) {
      for (int i = 0; sums != null && i < sums.size(); i++) {
        strikes.add(sums.getStrike(i));
      }
    }
    return strikes.toArray(new BigDecimal[0]);
  }

  private static VolatilityCurve curveOf(VolCurveKey key, VolCurveData data, VolUnit unit,
                                         Map<BigDecimal, Double> putVols, Map<BigDecimal, Double> callVols) {
    if (data instanceof VolatilityCurve) {
      return (VolatilityCurve) data;
    }
    VolatilityCurve curve = new VolatilityCurve(key, unit, null);
    if (data != null && data.getImpliedVols() != null) {
      for (Map.Entry<BigDecimal, Volatility> e : data.getImpliedVols().entrySet()) {
        curve.addPoint(e.getKey(), e.getValue());
      }
      return curve;
    }
    if (putVols == null && callVols == null) {
      return null;
    }
    Map<BigDecimal, double[]> sums = new java.util.TreeMap<>();
    for (Map<BigDecimal, Double> vols : java.util.Arrays.asList(putVols, callVols)) {
      if (vols == null) {
        continue;
      }
      for (Map.Entry<BigDecimal, Double> e : vols.entrySet()) {
        if (e.getValue() != null && !Double.isNaN(e.getValue())) {
          double[] sum = sums.computeIfAbsent(e.getKey(), k -> new double[2]);
          sum[0] += e.getValue();
          sum[1]++;
        }
      }
    }
    for (Map.Entry<BigDecimal, double[]> e : sums.entrySet()) {
      curve.addPoint(e.getKey(), new Volatility(e.getValue()[0] / e.getValue()[1], curve.getUnit()));
    }
    return curve.size() == 0 ? null : curve;
  }

  /** The time of the data; the same as getTimestamp. */
  public long getTime() {
    return timestamp;
  }

  /** The volatility at the strike; the same as getVolatility. */
  public Volatility valueAt(double strike) {
    return getVolatility(strike);
  }

  /** The price the data was last applied with; NaN until set. */
  public double getInterest() {
    return interest;
  }

  public void setInterest(double interest) {
    this.interest = interest;
  }

  public StrikeSums getCallSums() {
    return callSums;
  }

  public StrikeSums getPutSums() {
    return putSums;
  }

  public void setSums(StrikeSums callSums, StrikeSums putSums) {
    this.callSums = callSums;
    this.putSums = putSums;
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
