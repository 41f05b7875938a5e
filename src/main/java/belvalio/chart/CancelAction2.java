package belvalio.chart;

/**
 * Walk over the graphs of a chart that match a test: a() tells whether one is left, b() takes
 * it, c() removes the taken one from the chart and d() removes all that are left.
 */
public abstract class CancelAction2 {

  /** Whether a matching graph is left. */
  public abstract boolean a();

  /** The next matching graph. */
  public abstract TwsGraphSettings b();

  /** Removes the graph b() returned last from the chart. */
  public abstract void c();

  /** Removes every matching graph not yet taken from the chart. */
  public void d() {
    while (a()) {
      b();
      c();
    }
  }
}
