/*
 * Queue worker that applies chart states to ProbabilityChart's view. A state counts as busy while
 * its processing flag is set. Processing resets the view, then either sets the state to no data or
 * clears the flag and updates the view with the state.
 */
package com.ib.chart.probabilitylab.gui;

import jutils.thread.EventQueue2;

class RequestQueueWorker extends EventQueue2<AbstractChartState> {
  final ProbabilityChart manager;

  RequestQueueWorker(ProbabilityChart probabilityChart) {
    manager = probabilityChart;
  }

  @Override
  public boolean isBusy(AbstractChartState state) {
    return state.isProcessing();
  }

  @Override
  public void process(AbstractChartState state) {
    state.setProcessing(true);
    ProbabilityChart.getChartView(manager).reset();

    // nothing to show: reset to the "no data available" state
    if (state.hasNoData()) {
      state.resetToNoData();
      return;
    }

    state.setProcessing(false);
    ProbabilityChart.getChartView(manager).update(state);
  }
}
