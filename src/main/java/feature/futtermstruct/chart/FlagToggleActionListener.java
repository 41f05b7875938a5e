/*
 * Flips the content's first flag on each menu action, then notifies the model of a CONTENT change.
 * The model is looked up through TermStructureChartMenu.modelOf at each use.
 */
package feature.futtermstruct.chart;

import ia.termstruct.TermStructChange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Toggles the first flag of the futures term content and notifies the model.
 */
class FlagToggleActionListener implements ActionListener {

  final TermStructureChartMenu parent;

  FlagToggleActionListener(final TermStructureChartMenu parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(final ActionEvent evt) {
    // The new value is the negation of the current one, so two actions restore the original state.
    TermStructureChartMenu.modelOf(parent).getContent()
        .setFlag(!TermStructureChartMenu.modelOf(parent).getContent().isFlag());
    TermStructureChartMenu.modelOf(parent).notifyChanged(TermStructChange.CONTENT);
  }
}
