package com.ib.chart.probabilitylab.gui;

/**
 * A request to bring the probability chart up to date, queued on the chart's request queue. The
 * queue skips a state while it is processing; a ready state refreshes the chart.
 */
abstract class AbstractChartState {

  final ProbabilityChart chart;
  private volatile boolean processing;
  private volatile boolean running;

  AbstractChartState(ProbabilityChart chart) {
    this.chart = chart;
  }

  /** True when the state can refresh the chart now. */
  public abstract boolean isReady();

  /** Brings the chart up to date. */
  public abstract void refresh();

  public boolean isRunning() {
    return running;
  }

  public void setRunning(boolean running) {
    this.running = running;
  }

  public boolean isProcessing() {
    return processing;
  }

  public void setProcessing(boolean processing) {
    this.processing = processing;
  }

  /** True when the chart's model holds no distribution to show. */
  public boolean hasNoData() {
    return !chart.hasModel();
  }

  /** Leaves the state idle and empties the chart, which then shows its "no data" view. */
  public void resetToNoData() {
    setProcessing(false);
    setRunning(false);
    Runnable clear = ProbabilityChart.getRefreshTask(chart);
    if (clear != null) {
      clear.run();
    }
  }
}
