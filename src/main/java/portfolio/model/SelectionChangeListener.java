/*
 * Copies the list's selection state onto the ContractRow items in the changed index range, then
 * asks the wizard to update its buttons.
 */
package portfolio.model;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * SelectionChangeListener updates list and table selection items for model panel
 */
class SelectionChangeListener implements ListSelectionListener {

  final PortfolioPanel view;
  final Owner model;

  SelectionChangeListener(PortfolioPanel view, Owner model) {
    this.view = view;
    this.model = model;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    String[] sentinel = ModelInstance.getSentinel();

    int index = e.getValueIsAdjusting() ? 1 : 0;

    // While the selection is still adjusting, as during a drag, the event is ignored, so only the
    // final event updates the rows.
    if (sentinel != null) {
      if (index != 0) {
        return;
      }
      index = e.getFirstIndex();
    }

    while (index <= e.getLastIndex()) {
      Object rowValue = PortfolioPanel.getList(this.view).getModel().getElementAt(index);

      if (sentinel == null) {
        return;
      }

      // The range from first to last index is inclusive, and values that are not ContractRow are
      // left alone.
      if (rowValue instanceof ContractRow) {
        ContractRow.setSelected((ContractRow) rowValue,
            PortfolioPanel.getList(this.view).isSelectedIndex(index));
      }
      index++;
    }

    this.view.getWizard().updateButtons();
  }
}
