package feature.quotedetails.graphical.ui.tile;

import jclient.ClientContext;

import solleza.settings.SourcePrice;

/**
 * What the chart tile draws. A newer content names the older one it is saved as for versions
 * that do not know it.
 */
public enum ChartTileComponent$ChartTileContent {
  TRADES(SourcePrice.TRADES, null, null),
  AGG_TRADES(SourcePrice.AGG_TRADES, TRADES, "aggregatedTrades"),
  MIDPOINT(SourcePrice.MIDPOINT, null, null),
  BID(SourcePrice.BID, null, null),
  ASK(SourcePrice.ASK, null, null),
  BID_ASK(SourcePrice.BID_ASK, null, null),
  YIELD(SourcePrice.YIELD, null, null);

  private final SourcePrice sourcePrice;

  private final ChartTileComponent$ChartTileContent stableAlternate;

  private final String feature;

  ChartTileComponent$ChartTileContent(SourcePrice sourcePrice, ChartTileComponent$ChartTileContent stableAlternate,
      String feature) {
    this.sourcePrice = sourcePrice;
    this.stableAlternate = stableAlternate;
    this.feature = feature;
  }

  public static ChartTileComponent$ChartTileContent defaultContent() {
    return TRADES;
  }

  public SourcePrice sourcePrice() {
    return sourcePrice;
  }

  /** The older content this one is saved as, or null when it needs none. */
  public ChartTileComponent$ChartTileContent stableAlternate() {
    return stableAlternate;
  }

  /** Whether the content may be offered: its feature, if it needs one, is on for the session. */
  public boolean isAllowed() {
    return feature == null || ClientContext.getInstance().isFeatureEnabled(feature);
  }
}
