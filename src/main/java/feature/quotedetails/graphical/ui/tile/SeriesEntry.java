/*
 * Holds one shared logger, registered under ChartTile's class name and handed out by getLogger;
 * the class has no instances.
 */
package feature.quotedetails.graphical.ui.tile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The log of the chart tile.
 */
final class SeriesEntry {

  private static final Logger LOG = LogManager.getLogger(ChartTile.class);

  private SeriesEntry() {
  }

  static Logger getLogger() {
    return LOG;
  }
}
