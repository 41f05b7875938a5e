package trader.common.order;

import java.awt.Insets;

import javax.swing.table.JTableHeader;

/**
 * Controller of an order table: it is bound to the table with attach, and works out the height
 * the table needs to show a number of rows with its header.
 */
public class OrderTableLogic
{
  /** Rows shown when a table asks for the height of no rows. */
  public static final int MIN_ROWS = 1;

  private OrderTable table;

  /** Binds the logic to the table; the table asks it for its height from then on. */
  public void attach(OrderTable orderTable)
  {
    this.table = orderTable;
    orderTable.logic(this);
  }

  public OrderTable getTable()
  {
    return table;
  }

  /** The height that shows the header and the number of rows (at least MIN_ROWS); 0 before attach. */
  public int computeHeight(int visibleRows)
  {
    if (table == null)
    {
      return 0;
    }
    int rows = Math.max(MIN_ROWS, visibleRows);
    int height = rows * table.getRowHeight();
    JTableHeader header = table.getTableHeader();
    if (header != null && header.isVisible())
    {
      height += header.getPreferredSize().height;
    }
    Insets insets = table.getInsets();
    return height + insets.top + insets.bottom;
  }
}
