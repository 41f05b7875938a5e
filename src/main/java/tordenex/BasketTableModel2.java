/*
 * Table model whose rows are BasketRow objects held in column 0 and filled from chart records or
 * contracts. appendMode keeps a blank row at the end that each new value fills before another
 * blank is appended; without it, one row is added per value. keepEmpty decides whether removeRow
 * only clears a row or also deletes it.
 */
package tordenex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jclient.Contract2;
import jclient.DataRecord;
import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

public class BasketTableModel2 extends CellContext
{
  private final boolean appendMode;
  private final boolean keepEmpty;
  
  public BasketRow getRowAt(int row)
  {
    return (BasketRow)getCellValue(row, 0);
  }
  
  public BasketTableModel2(ColumnLayout2 layout, boolean append, boolean keep)
  {
    super(layout);
    
    appendMode = append;
    keepEmpty = keep;
  }
  
  /**
   * With the primary flag zero and appendMode on, starting from an empty model: a blank row is
   * added, record r1 fills row 0 and appends a blank, and r2 fills row 1. The model ends as r1,
   * r2, blank. A nonzero primary flag stops after the first record.
   */
  public void addAllChartItems(belvalio.chart.IndicativeDataColumn column)
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    if ((limitSpace) || (appendMode)) {
      insertRow(getRowCount());
    }
    Iterator<DataRecord> iter = column.itemIterator();
    while (iter.hasNext())
    {
      updateRowFromRecord(iter.next());
      if (limitSpace) {
        break;
      }
    }
  }
  
  public void addAllItems(List items)
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    if ((limitSpace) || (appendMode)) {
      insertRow(getRowCount());
    }
    for (Contract2 item : (List<Contract2>)items)
    {
      updateRowFromItem(item);
      if (limitSpace) {
        break;
      }
    }
  }
  
  /**
   * Deletes the row directly after the given one when it lacks a record or a contract, e.g. a row
   * at index 2 of 4 checks index 3. With the primary flag zero nothing happens when the row is
   * absent or last.
   */
  public void revealNextRow(BasketRow row)
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    int index = indexOfRow(row);
    if ((!limitSpace) && (index == -1)) {
      return;
    }
    if (limitSpace ? index < -1 : index + 1 < getRowCount())
    {
      BasketRow nextRow = getRowAt(index + 1);
      // A following row that is not fully filled in is dropped
      if (((!limitSpace) && (nextRow.getRecord() == null)) || (nextRow.getContract() == null)) {
        deleteRow(nextRow);
      }
    }
  }
  
  public void insertRowAfter(BasketRow row)
  {
    int index = indexOfRow(row);
    if (index != -1) {
      insertRow(index + 1);
    }
  }
  
  /** Puts the row in at the index. */
  public void addRow(BasketRow row, int index)
  {
    insertRow(index, row);
  }

  public void insertRow(int row)
  {
    addRow(new BasketRow(), row);
    fireTableRowsInserted(row, row);
  }
  
  public void updateRowFromRecord(DataRecord record)
  {
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    int index = appendMode ? 1 : 0;
    if (!limitSpace)
    {
      if (!appendMode) {
        insertRow(getRowCount());
      }
      // On this path the value lands in the last row: the one just added, or the trailing blank in
      // appendMode.
      index = getRowCount() - 1;
    }
    getRowAt(index).setRecord(record);
    fireTableRowsUpdated(index, index);
    if ((limitSpace) || (appendMode)) {
      insertRow(getRowCount());
    }
  }
  
  public void updateRowFromItem(Contract2 item)
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    int index = appendMode ? 1 : 0;
    if (!limitSpace)
    {
      if (!appendMode) {
        insertRow(getRowCount());
      }
      index = getRowCount() - 1;
    }
    getRowAt(index).setContract(item);
    fireTableRowsUpdated(index, index);
    if ((limitSpace) || (appendMode)) {
      insertRow(getRowCount());
    }
  }
  
  public void setRowItem(int row, Contract2 item)
  {
    getRowAt(row).setContract(item);
    fireTableRowsUpdated(row, row);
  }
  
  public void removeRow(BasketRow row)
  {
    int index = indexOfRow(row);
    boolean limitSpace = ControlFlags.primaryFlag() != 0;
    
    // The index is found before clearing; with the primary flag zero and keepEmpty set, the
    // cleared row stays in place and no delete event is sent.
    row.clear();
    
    fireTableRowsUpdated(index, index);
    if (!limitSpace)
    {
      if (keepEmpty) {
        return;
      }
      deleteRow(row);
    }
    fireTableRowsDeleted(index, index);
  }
  
  public List getUnmarkedItems()
  {
    boolean limitSpace = ControlFlags.secondaryFlag() == 0;
    List items = new ArrayList();
    Iterator<BasketRow> iter = iterator();
    while (iter.hasNext())
    {
      BasketRow row = iter.next();
      boolean marked = row.isMarked();
      if ((!limitSpace) && (!marked))
      {
        Contract2 item = row.getContract();
        items.add(item);
      }
      if (limitSpace) {
        break;
      }
    }
    return items;
  }
}
