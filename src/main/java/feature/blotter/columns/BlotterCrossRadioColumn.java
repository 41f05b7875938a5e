/*
 * Draws a radio-style selector in cross-order tables and passes clicks to the row's owner. A row
 * counts as selected only when its owner is a CrossOrderSelectListener, it is a CrossOrderRow with
 * a modifiable order, and the row reports itself selectable; getValue, handleClick and the
 * renderer all depend on that test. setValue does nothing, so the column never writes back.
 */
package feature.blotter.columns;

import feature.blotter.crossorder.CrossOrderSelectListener;
import feature.blotter.crossorder.CrossOrderRow;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.OrderColumn;

import jtable.basic.TableCellRendererBase;
import jtable.basic.CellContext;

import trader.common.tag.Tags;

public class BlotterCrossRadioColumn extends OrderColumn
{
  /**
   * One renderer, wrapping a corpEventsKey component, is shared by every instance of this column.
   */
  private static final TableCellRendererBase radioRenderer             = new TableCellRendererBase(
      new corpEventsKey());

  public BlotterCrossRadioColumn()
  {
    // Column id 3025, shown only in cross-order layouts.
    super(3025, ColumnType.CROSS_ORDERS);
  }

  @Override
  public void initialize(ClientContext ctx, Layout layout, int id)
  {
    super.initialize(ctx, layout, 3025);
    headerText = Tags.CROSS.getText();
    setPreferredWidth(40);
  }

  @Override
  public void handleClick(CellContext context, Object data, MouseEvent ev)
  {
    OrderRow row = (OrderRow)data;
    // Clicks on rows that fail the selection test are ignored.
    if(isCrossSelected(row))
    {
      ((CrossOrderSelectListener)row.getOwner()).onSelect((CrossOrderRow)row);
    }
  }

  @Override
  public Object getValue(OrderRow data)
  {
    return isCrossSelected(data) ? data : null;
  }

  private boolean isCrossSelected(OrderRow row)
  {
    boolean result = row.getOwner() instanceof CrossOrderSelectListener && row instanceof CrossOrderRow
        && row.getOrder() != null && row.getOrder().isModifiable();
    // The instanceof checks come first, so this cast and the owner cast in handleClick cannot
    // fail.
    return result && ((CrossOrderRow)row).isSelectable();
  }

  @Override
  public void setValue(CellContext context, Object data, Object value)
  {
  }

  @Override
  public boolean isRequired()
  {
    return true;
  }

  @Override
  public TableCellRenderer getRenderer(CellContext context)
  {
    return radioRenderer;
  }

  @Override
  public void configureRenderer(CellContext context, Object data, Component comp, boolean isSelected, boolean isFocused)
  {
    // getValue returns the row itself or null, so non-selectable rows pass null to setRow.
    Object value = getValue((OrderRow)data);
    ((corpEventsKey)comp).setRow((CrossOrderRow)value);
  }
}
