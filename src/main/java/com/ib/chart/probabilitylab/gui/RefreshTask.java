package com.ib.chart.probabilitylab.gui;

/**
 * Timer task of a chart state: runs the chart's refresh task and marks the state idle again.
 */
class RefreshTask implements Runnable {

  final AbstractChartState state;

  RefreshTask(AbstractChartState state) {
    this.state = state;
  }

  @Override
  public void run() {
    Runnable task = ProbabilityChart.getRefreshTask(state.chart);
    if (task != null && !ProbabilityChart.isClosed(state.chart)) {
      task.run();
    }
    state.setRunning(false);
  }
}
