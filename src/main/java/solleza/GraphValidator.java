package solleza;

import belvalio.chart.TwsGraphSettings;

/**
 * Checks of loaded graphs.
 */
public final class GraphValidator {

  private GraphValidator() {
  }

  /** Whether an indicator graph can be shown: it names its indicator and has lines. */
  public static boolean c(TwsGraphSettings graph) {
    return graph.getIndicatorClassName() != null && graph.a4().h(graph).length > 0;
  }
}
