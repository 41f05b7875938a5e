package feature.futtermstruct.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fits the chart's axes to its data again when the menu's Rescale item is chosen.
 */
class RescaleActionListener implements ActionListener {
  final TermStructureChartMenu parent;

  RescaleActionListener(final TermStructureChartMenu parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(final ActionEvent evt) {
    TermStructureChartMenu.modelOf(parent).rescale();
  }
}
