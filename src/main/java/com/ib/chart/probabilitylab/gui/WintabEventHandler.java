/*
 * Forwards model change events received through the wintab listener to
 * PdfChartHandler.onModelChange for the owner; any other event type is only logged as an error.
 */
package com.ib.chart.probabilitylab.gui;

import feature.probabilitylab.model.ModelChangeEvent;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

class WintabEventHandler implements WintabEventListener {

  final PdfChartHandler owner;

  WintabEventHandler(PdfChartHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onEvent(WintabEvent event) {
    if (event instanceof ModelChangeEvent) {
      PdfChartHandler.onModelChange(owner, (ModelChangeEvent) event);
    } else {
      StringUtils.logError("Unexpected event:" + event);
    }
  }

}
