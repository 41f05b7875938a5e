package com.ib.chart.action;

import com.ib.chart.ChartHost;
import com.ib.chart.gui.ChartPanel2;

import java.awt.event.ActionEvent;

import belvalio.chart.GraphKey;

/**
 * The entry of a panel's primary graph in the modify or remove menu. The primary graph cannot be
 * removed, so the entry opens the panel's editor instead.
 */
class QuoteService extends GraphAction {

  QuoteService(ChartHost window, GraphKey key) {
    super(window, key);
  }

  @Override
  public void performAction(ActionEvent evt) {
    ChartPanel2 panel = window.getCurrentPanel();
    if (panel != null && panel.getSettings().getGraph(key) != null) {
      panel.onOpenStudies();
    }
  }
}
