package belvalio.chart.share;

import cybezo.settings.ChartWindowConfig;

/**
 * How the drawings of a chart are shared: kept by the chart alone, shared with the charts of the
 * same instrument and bar size, or with every chart of the instrument.
 */
public enum TrendlineShareMode {
  DISTINCT(false, true),
  SAME_BAR_SIZE(true, true),
  ALL_BAR_SIZES(true, false);

  private final boolean shared;

  private final boolean byBarSize;

  TrendlineShareMode(boolean shared, boolean byBarSize) {
    this.shared = shared;
    this.byBarSize = byBarSize;
  }

  /** Whether the drawings are read from the shared maps rather than the chart's own. */
  public boolean shared() {
    return shared;
  }

  /** The bar size the share key is bound to: the given one, or null when not bound. */
  public Long boundBarSize(Long barSize) {
    return byBarSize ? barSize : null;
  }

  /** The mode the window config sets, DISTINCT without a config. */
  public static TrendlineShareMode fromConfig(ChartWindowConfig config) {
    return config == null || config.getTrendlineShareMode() == null ? DISTINCT : config.getTrendlineShareMode();
  }
}
