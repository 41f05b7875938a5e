package solleza.settings;

import java.util.List;

/**
 * Limits the bar sizes offered for a chart.
 */
public interface BarFilter {

  /** Only the empty bar is offered. */
  boolean isNullBarOnly();

  /** The bar sizes to offer instead of the standard ones, or null for the standard ones. */
  List<HowToShow> getCustomBars();
}
