package com.ib.jolt.ref;

import com.ib.jolt.util.DontObfuscate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A volatility curve calculated point by point: its points in the order they were computed and the
 * market status they were computed in.
 */
@DontObfuscate
public final class VolCurveResult {

  private final List<VolPoint> points;
  private final MarketStatus parameters;

  public VolCurveResult(List<VolPoint> points, MarketStatus parameters) {
    this.points = Collections.unmodifiableList(new ArrayList<>(points));
    this.parameters = parameters == null ? MarketStatus.UNKNOWN : parameters;
  }

  public int size() {
    return points.size();
  }

  public VolPoint getPoint(int index) {
    return points.get(index);
  }

  /** The market status the points were computed in. */
  public MarketStatus getParameters() {
    return parameters;
  }
}
