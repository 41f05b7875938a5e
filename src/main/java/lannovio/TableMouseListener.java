/*
 * Mouse handler for a one-side book table that writes the table's lastRow, currentQuote and
 * pressedPoint fields. A single or double click on a row records the row and calls onClick; clicks
 * outside any row, and higher click counts, do nothing. A press on a row copies the row when it is
 * a MarketDepthQuote and stores the cell rectangle moved to the current mouse location.
 */
package lannovio;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import feature.integratedticket.marketdepth.MarketDepthQuote;

import jclient.OrderRow;

import jtable.row.BaseRowTable;

import jutils.StringUtils;

class TableMouseListener
    extends MouseAdapter
{
  TableMouseListener(OneSideBookTable table)
  {
    this.table = table;
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    if (e.getClickCount() == 1 || e.getClickCount() == 2) {
      table.lastRow = table.rowAtPoint(e.getPoint());
      // rowAtPoint gives -1 outside all rows, so lastRow is left at -1 when this returns.
      if (table.lastRow < 0) { // do we need both mousePressed & mouseClicked?
        return;
      }
      else {
        table.onClick(e);
      }
    }
  }

  @Override
  public void mousePressed(MouseEvent e) {

    int row = table.rowAtPoint(e.getPoint());
    if (row >= 0) {
      OrderRow orderRow = ( (BaseRowTable) table.getModel()).getRow(row);
      boolean pressedQuote = orderRow instanceof MarketDepthQuote;
      if (pressedQuote) {
        table.currentQuote = new MarketDepthQuote(orderRow.getRowData());
        ((MarketDepthQuote) table.currentQuote).copyFrom( (MarketDepthQuote) orderRow);
      }

      int column = table.columnAtPoint(e.getPoint());
      if (row < 0) {
        return;
      }
      if (column >=0) {
        table.pressedPoint = table.getCellRect(row, column, false);
        if (table.pressedPoint != null) {
          // The position comes from StringUtils.getMouseLocation, not the event; only x and y are
          // replaced, so width and height stay those of the pressed cell.
          Point mousePoint = StringUtils.getMouseLocation();
          table.pressedPoint.x = mousePoint.x;
          table.pressedPoint.y = mousePoint.y;
        }
      }
    }
  }

  final OneSideBookTable table;
}
