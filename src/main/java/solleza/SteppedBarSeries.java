/*
 * Pairs the bar times kept by BarSeries with their step, which PaneState compares against the
 * steps it offers.
 */
package solleza;

import jutils.BarSeries;

import solleza.settings.HowToShow;

/**
 * Bars of a known step.
 */
public class SteppedBarSeries extends BarSeries {

  private final HowToShow step;

  /**
   * The step is stored as given, null included.
   */
  public SteppedBarSeries(HowToShow step, long... times) {
    super(times);
    this.step = step;
  }

  public HowToShow getStep() {
    return step;
  }
}
