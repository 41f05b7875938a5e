/*
 * On any table model change, the currency selection page is marked incomplete and refreshed, and
 * the wizard's buttons are updated.
 */
package portfolio.model;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import feature.wizard.WizardContainer;

/**
 * TableChangeListener responds to changes in the table model panel
 */
class TableChangeListener implements TableModelListener {

  final CurrencySelectionPage panel;

  TableChangeListener(CurrencySelectionPage panel) {
    this.panel = panel;
  }

  @Override
  public void tableChanged(TableModelEvent e) {
    String[] sentinel = ModelInstance.getSentinel();
    CurrencySelectionPage.setComplete(this.panel, false);

    String[] sentinel1 = sentinel;

    CurrencySelectionPage.getRefresher(this.panel).refresh();

    WizardContainer wizard = this.panel.getWizard();

    // With the sentinel set, a page that has no wizard returns early instead of updating buttons.
    if (sentinel1 != null) {
      if (wizard == null) {
        return;
      }

      wizard = this.panel.getWizard();
    }

    wizard.updateButtons();
  }
}
