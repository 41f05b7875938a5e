/*
 * A marker tracker bound to a probability axis: it hands its callback and remover to the base
 * class and does nothing when a marker is set.
 */
package com.ib.chart.probabilitylab.gui;

import com.ib.chart.charting.axis.MarkerCallback;
import com.ib.chart.charting.axis.MarkerRemover;
import com.ib.chart.charting.axis.MarkerTracker;

class FrameMarkerProvider extends MarkerTracker {

  final ProbabilityAxis owner;

  FrameMarkerProvider(ProbabilityAxis owner, MarkerCallback callback, MarkerRemover remover) {
    super(callback, remover);
    this.owner = owner;
  }

  @Override
  protected void onMarkerSet() { }
}
