package jtable.basic;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Rows were inserted that span further rows below them, such as a combo whose legs take one row
 * each. The event covers the inserted rows; getSpanRows tells how many rows they span in
 * addition.
 */
public class RowSpanEvent extends TableModelEvent
{
  private static final long serialVersionUID = 1L;

  private final int spanRows;

  public RowSpanEvent(TableModel source, int firstRow, int rowCount, int spanRows)
  {
    super(source, firstRow, firstRow + Math.max(1, rowCount) - 1, ALL_COLUMNS, INSERT);
    this.spanRows = spanRows;
  }

  /** The number of extra rows the inserted rows span. */
  public int getSpanRows()
  {
    return spanRows;
  }
}
