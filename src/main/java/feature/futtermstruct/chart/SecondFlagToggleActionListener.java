/*
 * Flips the content's second flag on each menu action, then notifies the model of a CONTENT
 * change. The model is looked up through TermStructureChartMenu.modelOf at each use.
 */
package feature.futtermstruct.chart;

import ia.termstruct.TermStructChange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the second flag of the futures term content and notifies the model.
 */
class SecondFlagToggleActionListener implements ActionListener {

  final TermStructureChartMenu parent;

  SecondFlagToggleActionListener(final TermStructureChartMenu parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(final ActionEvent evt) {
    // The new value is the negation of the current one, so two consecutive actions leave the flag
    // as it started.
    TermStructureChartMenu.modelOf(parent).getContent()
        .setSecondFlag(!TermStructureChartMenu.modelOf(parent).getContent().isSecondFlag());
    TermStructureChartMenu.modelOf(parent).notifyChanged(TermStructChange.CONTENT);
  }
}
