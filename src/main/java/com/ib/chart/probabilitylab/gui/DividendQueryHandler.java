/*
 * Handles the result of a dividend query for one contract. Success and error both show the
 * dividend warning, and an error is also logged. The warning appears only if the panel's model
 * still holds this same contract and the panel is not closed, so answers that arrive late are
 * dropped.
 */
package com.ib.chart.probabilitylab.gui;

import feature.dividends.DerivedSchedule;
import feature.dividends.DividendQueryCallback;
import feature.messages.Messages;

import java.awt.Component;

import jclient.Contract2;

import jutils.StringUtils;

import trader.common.ComponentUtils;

class DividendQueryHandler implements DividendQueryCallback {

  final Contract2 contract;
  final ProbabilityChart panel;

  DividendQueryHandler(ProbabilityChart panel, Contract2 contract) {
    this.panel = panel;
    this.contract = contract;
  }

  @Override
  public void onDividendError(String msg) {
    StringUtils.logWarning("failed dividend query at PDFChartPanel.checkDevidendsIfNeeded. Continue anyway : "
        + msg);
    refreshDividendChart();
  }

  @Override
  public void onDividendSchedule(DerivedSchedule ds) {
    refreshDividendChart();
  }

  private void refreshDividendChart() {
    // This is a reference comparison, so an equal but distinct Contract2 instance counts as a
    // different contract and the warning is skipped.
    if (ProbabilityChart.getModel(this.panel).getState().getContract() != this.contract) {
      return;
    }
    if (ProbabilityChart.isClosed(this.panel)) {
      return;
    }
    Messages.DIVIDEND_WARNING.show(ComponentUtils.getWindow((Component) this.panel),
        this.contract, this.contract);
  }
}
