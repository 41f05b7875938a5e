/*
 * Cell model for the wizard's currency selection layout: it creates an AccountsTable over
 * PositionBucket rows, registers that table with the layout, and allows editing only while the
 * selector's isIncluded is true. setRows replaces every row at once and sends one change event.
 */
package portfolio.model;

import java.util.Collection;

import jtable.basic.CellContext;
import jtable.basic.RowList;
import jtable.basic.TableView;

class CurrencySelectionTableModel extends CellContext<PositionBucket> {
  private final PositionsTransferWizard$CurrencySelectionLayout layout;
  private final CurrencySelector selector;
  
  public CurrencySelectionTableModel(PositionsTransferWizard$CurrencySelectionLayout layout, CurrencySelector sel) {
    super(layout.getColumnLayout());
    this.layout = layout;
    this.selector = sel;
  }

  public TableView<PositionBucket> createTableModel() {
    // This object is passed as both the first and the second argument, and the layout keeps the
    // table it creates.
    AccountsTable table = new AccountsTable(this, this, getColumnLayout().getColumns());
    this.layout.setTable(table);
    return table;
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    // With a sentinel both the selector and the base class must allow editing; without one the
    // selector alone decides.
    boolean editable = ModelInstance.getSentinel() != null ? this.isSelectionActive() && super.isCellEditable(row, column) : this.isSelectionActive();
    return editable;
  }
  
  public boolean isSelectionActive() {
    return this.selector.isIncluded();
  }
  
  public void setRows(Collection<? extends PositionBucket> positions) {
    // The existing row list is cleared and refilled rather than replaced, and then one event
    // announces the whole change.
    var rows = (RowList)this.getRows();
    rows.clear();
    rows.addAll(positions);
    this.fireTableDataChanged();
  }
  
  public void setLayoutVisible(boolean visible) {
    this.layout.setOptionalColumnsShown(visible);
  }

  static PositionsTransferWizard$CurrencySelectionLayout getLayout(CurrencySelectionTableModel model) {
    return model.layout;
  }

}
