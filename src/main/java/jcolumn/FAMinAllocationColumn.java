/*
 * Shows and edits the minimum allocation quantity stored in an order's AllocationParams.
 * extractValue reads the quantity for display. When editing, onEditorCreated builds a numeric text
 * field, updateTextField loads the row's current value into it, and applyValue writes the field's
 * text back to the params. The field is state shared by those last two calls, so updateTextField
 * has to run for the row before applyValue. Whether a cell can be edited is decided by
 * AllocationAccess.
 */
package jcolumn;

import java.awt.Component;

import javax.swing.JTextField;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import fa.allocations.AllocationAccess;
import fa.allocations.AllocationParams;

import jcolumn.quotedetails.QuoteDetailsColumn;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import trader.common.document.NumberDocument;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class FAMinAllocationColumn
    extends OrderColumn
    implements QuoteDetailsColumn {
  /**
   * Editor field, set in onEditorCreated and reused for every row being edited.
   */
  private transient JTextField minAllocationField;

  @Override
  public boolean isApplicable(OrderRow orderRow) {
    return true;
  }

  @Override
  public Tag columnTag() {
    return Tags.FA_MIN_ALLOCATION;
  }

  FAMinAllocationColumn() {
    super(3081, ColumnType.FA);
    setAlignment(4);
  }

  @Override
  public void initialize(ClientContext cntx, Layout layout, int usersize) {
    // The fixed id is passed again here, so the usersize argument is ignored.
    super.initialize(cntx, layout, 3081);
    setHeaderText(Tags.FA_MIN_ALLOCATION.getText());
  }

  @Override
  protected void onEditorCreated() {
    // Right-aligned, five-column field whose text goes through a NumberDocument; MiscCellEditor
    // wraps it as the cell editor.
    minAllocationField = new JTextField(new NumberDocument(false), null, 5);
    minAllocationField.setHorizontalAlignment(JTextField.RIGHT);

    cellEditor = new MiscCellEditor(minAllocationField);
  }

  @Override
  public Object extractValue(OrderRow row) {
    final Order order = resolveData(row);
    // A blank cell results when allocation is not allowed for the order or there is no order.
    if (!AllocationAccess.isOrderAllowed(order) || order == null) {
      return null;
    }
    AllocationParams allocationParams = order.getAllocationParams();
    // Orders without allocation parameters also show blank.
    if (allocationParams == null) {
      return null;
    }
    return allocationParams.getMinAllocationQuantity();
  }

  @Override
  public boolean isEditable(CellContext cellContext, Object dataSource) {
    final Order order = resolveData((OrderRow) dataSource);
    final boolean allowed = AllocationAccess.isAllowedForOrder(order);
    return allowed;
  }

  @Override
  public void updateTextField(CellContext cellContext, Object dataSource,
                              Component c, boolean isSelected) {
    Order order = resolveData((OrderRow) dataSource);
    String minAllocation;
    AllocationParams allocationParams = order.getAllocationParams();
    // With no params the field is given null text, clearing whatever the previous row left in it.
    if (allocationParams == null) {
      minAllocation = null;
    }
    else {
      allocationParams = order.getAllocationParams();
      minAllocation = allocationParams.getMinAllocationQuantity();
    }
    minAllocationField.setText(minAllocation);
  }

  @Override
  public final void applyValue(CellContext cellContext, Object dataSource,
                               Object value) {
    Order order = ((OrderRow) dataSource).getOrder();
    // The value argument is not used; the text is taken from the shared editor field, and the
    // order is expected to already carry AllocationParams.
    String minAllocation = minAllocationField.getText();

    order.getAllocationParams().setMinAllocationQuantity(minAllocation);
  }

  @Override
  public String getIdentifier(CellContext cellContext) {
    // Switches the column tag before delegating, so super.getIdentifier works from
    // FA_MIN_ALLOCATION_KEY.
    setTag(Tags.FA_MIN_ALLOCATION_KEY);
    return super.getIdentifier(cellContext);
  }
}
