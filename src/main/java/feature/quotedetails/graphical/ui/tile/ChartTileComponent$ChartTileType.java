package feature.quotedetails.graphical.ui.tile;

/**
 * How the chart tile draws its series.
 */
public enum ChartTileComponent$ChartTileType {
  LINE,
  BAR,
  CANDLE_STICK;

  public static ChartTileComponent$ChartTileType defaultChartType() {
    return LINE;
  }

  public boolean showCandleStick() {
    return this == CANDLE_STICK;
  }
}
