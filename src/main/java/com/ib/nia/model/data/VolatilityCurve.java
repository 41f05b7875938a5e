package com.ib.nia.model.data;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.StrikeVolatility;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.VolPoint;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;

/**
 * The volatility curve of one curve key: volatilities at strikes in one unit, ordered by strike,
 * with the market status they were taken in. Between two strikes the volatility is interpolated
 * linearly; outside the known strikes it stays at the nearest one.
 */
public class VolatilityCurve implements VolCurveData, VolCurveView {

  private final VolCurveKey key;
  private VolUnit unit;
  private final MarketStatus marketStatus;
  private final TreeMap<BigDecimal, StrikeVolatility> points = new TreeMap<>();
  /** The fit the curve was built from; null for a curve of given points. */
  private IVFitCurve fitData;

  public VolatilityCurve(VolCurveKey key, VolUnit unit, MarketStatus marketStatus) {
    this.key = key;
    this.unit = unit == null ? VolUnit.PerYear : unit;
    this.marketStatus = marketStatus == null ? MarketStatus.UNKNOWN : marketStatus;
  }

  /** A curve of unknown market status. */
  public VolatilityCurve(VolCurveKey key, VolUnit unit) {
    this(key, unit, MarketStatus.UNKNOWN);
  }

  /** A curve of the fit, in its unit and market status; it gets points through setStrikes. */
  public VolatilityCurve(VolCurveKey key, IVFitCurve fit) {
    this(key, fit.getUnit(), fit.getStatus());
    this.fitData = fit;
  }

  public IVFitCurve getFitData() {
    return fitData;
  }

  /**
   * Puts the fitted volatility at each strike on the curve, the strike taken relative to the
   * fit's forward price. A curve without fit data keeps its points.
   */
  public synchronized void setStrikes(SortedSet<BigDecimal> strikes) {
    IVFitCurve fit = fitData;
    double forward = fit == null ? Double.NaN : fit.getForwardPrice();
    if (!(forward > 0.0)) {
      return;
    }
    for (BigDecimal strike : strikes) {
      add(new StrikeVolatility(strike, fit.getFittedIV(strike.doubleValue() / forward)));
    }
  }

  /** Adds the computed point; a point at a strike already on the curve replaces it. */
  public void addPoint(VolPoint point) {
    add(new StrikeVolatility(BigDecimal.valueOf(point.getStrike()), point.getVolatility()));
  }

  /** Adds the volatility at the strike; a point at a strike already on the curve replaces it. */
  public void addPoint(BigDecimal strike, Volatility volatility) {
    add(new StrikeVolatility(strike, volatility));
  }

  /** The volatilities of the points by strike, in strike order. */
  @Override
  public synchronized Map<BigDecimal, Volatility> getImpliedVols() {
    Map<BigDecimal, Volatility> vols = new java.util.LinkedHashMap<>();
    for (Map.Entry<BigDecimal, StrikeVolatility> e : points.entrySet()) {
      vols.put(e.getKey(), inUnit(e.getValue().getVolatility()));
    }
    return vols;
  }

  /** The curve gives its volatilities in the unit from now on; the points keep theirs. */
  @Override
  public synchronized void setUnit(VolUnit unit) {
    if (unit != null) {
      this.unit = unit;
    }
  }

  @Override
  public VolCurveKey getKey() {
    return key;
  }

  @Override
  public VolUnit getUnit() {
    return unit;
  }

  @Override
  public MarketStatus getMarketStatus() {
    return marketStatus;
  }

  /** Adds a point; a point at a strike already on the curve replaces it. */
  public synchronized void add(StrikeVolatility point) {
    points.put(point.getStrike().stripTrailingZeros(), point);
  }

  /** The points in strike order. */
  public synchronized List<StrikeVolatility> getPoints() {
    return new ArrayList<>(points.values());
  }

  public synchronized int size() {
    return points.size();
  }

  /**
   * The volatility at the strike in the curve's unit, from the valid points around it; NaN when
   * the curve has no valid point.
   */
  @Override
  public synchronized Volatility valueAt(double strike) {
    Map.Entry<BigDecimal, StrikeVolatility> below = null;
    Map.Entry<BigDecimal, StrikeVolatility> above = null;
    for (Map.Entry<BigDecimal, StrikeVolatility> e : points.entrySet()) {
      if (!e.getValue().isValid()) {
        continue;
      }
      if (e.getKey().doubleValue() <= strike) {
        below = e;
      } else {
        above = e;
        break;
      }
    }
    if (below == null && above == null) {
      return Volatility.NAN;
    }
    if (below == null || above == null) {
      return inUnit((below != null ? below : above).getValue().getVolatility());
    }
    double x0 = below.getKey().doubleValue();
    double x1 = above.getKey().doubleValue();
    double y0 = inUnit(below.getValue().getVolatility()).getVol();
    double y1 = inUnit(above.getValue().getVolatility()).getVol();
    double y = x1 == x0 ? y0 : y0 + (y1 - y0) * (strike - x0) / (x1 - x0);
    return new Volatility(y, unit);
  }

  private Volatility inUnit(Volatility vol) {
    return vol.getUnit() == unit ? vol : Volatility.convertUnit(vol, unit);
  }

  @Override
  public synchronized String toString() {
    return "VolatilityCurve|" + key + "|" + unit + "|" + marketStatus + "|" + points.values();
  }
}
