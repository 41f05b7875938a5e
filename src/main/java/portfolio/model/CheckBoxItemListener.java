/*
 * When a checkbox changes, the model's layout is shown only while the percent button is selected.
 * A MoveRangeDocumentHandler is then queued, and the page is marked incomplete, refreshed and told
 * that its table data changed.
 */
package portfolio.model;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

/**
 * ItemListener to react to checkbox changes
 */
class CheckBoxItemListener implements ItemListener {
  final ModelTransferWizard owner;
  final CurrencySelectionPage panel;

  CheckBoxItemListener(CurrencySelectionPage panel, ModelTransferWizard owner) {
    this.panel = panel;
    this.owner = owner;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    CurrencySelectionPage.getModel(this.panel)
        .setLayoutVisible(CurrencySelectionPage.getPctButton(this.panel).isSelected());

    // invokeLater runs the handler on the Swing event thread after this listener returns, not
    // right away.
    SwingUtilities.invokeLater(new MoveRangeDocumentHandler(this));

    CurrencySelectionPage.setComplete(this.panel, false);

    CurrencySelectionPage.getRefresher(this.panel).refresh();
    CurrencySelectionPage.getModel(this.panel).fireTableDataChanged();
  }
}
