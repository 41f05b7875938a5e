package com.ib.chart.spreadanalyzer.gui;

import java.util.Set;

/**
 * Told when the user changes the set of selected items of an analyzer plot.
 */
public interface SelectionActionListener {

  /** The selection changed; the set holds the x values of the selected items. */
  void selectionChanged(Set<Double> selected);
}
