/*
 * Two-column model for the forward rate table, pairing each expiry date label with its formatted
 * forward rate.
 */
package ia.irview.view;

import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jutils.IntPair;

import trader.common.tag.Tags;

import twslaunch.ji18n.Messages;

/** Rate table model */
class RateTableModel extends AbstractTableModel {
  /**
   * Replaced as a whole by the view's refresh, which then fires a data change; starts empty so the
   * table has no rows before that.
   */
  List<IntPair<String, String>> rows = Collections.emptyList();

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public int getColumnCount() {
    return 2;
  }

  @Override
  public Object getValueAt(int rowIx, int columnIx) {
    Object context = ForwardRateView.getContext();
    int intVal = rowIx;
    int i = getRowCount();
    if (context == null) {
      // Rows or columns out of range read as an empty string.
      if (intVal >= i) return "";
      intVal = columnIx;
      i = getColumnCount();
    }
    boolean test = intVal < i;
    return test ? ((columnIx % 2) == 0 ? rows.get(rowIx).getFirst() : rows.get(rowIx).getSecond()) : "";
  }

  @Override public String getColumnName(int column) {
    Object context = ForwardRateView.getContext();
    int columnCheck = column;
    // Column 0 is named with the date tag and column 1 with the short forward rate message, which
    // HeaderTooltipRenderer keys on; other columns get an empty name.
    if (context == null) {
      if (columnCheck == 0) return Tags.DATE.getLabel();
      columnCheck = column;
    }
    return (columnCheck == 1) ? Messages.get("Forward_Rate_Short") : "";
  }

  @Override public Class<?> getColumnClass(int columnIndex) {
    return String.class;
  }
}
