package feature.quotedetails.graphical.ui.tile;

/**
 * The mouse layer over the chart of a chart tile: a click opens the chart window.
 */
class LinkLabel extends TileMouseLayerUI {

  LinkLabel(ChartTile host) {
    super(host);
  }
}
