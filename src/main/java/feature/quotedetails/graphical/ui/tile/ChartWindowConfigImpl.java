package feature.quotedetails.graphical.ui.tile;

import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;

/**
 * The chart window config of a chart tile's embedded chart.
 */
class ChartWindowConfigImpl extends ChartWindowConfig {

  private static final long serialVersionUID = 1L;

  ChartWindowConfigImpl(ChartFlavor flavor) {
    super(flavor);
  }

  /** The embedded chart is part of the tile, not a window of its own. */
  @Override
  public boolean isEmbedded() {
    return true;
  }
}
