package jtable.overline;

import jtable.basic.IColumn;
import jtable.basic.RowSource2;
import jtable.jtsrow.Row;

/** Makes the overline of one data type for a table, and keeps which rows are picked in it. */
public interface OverlineBuilder<R extends Row>
{
  OverlineDataType getDataType();

  /** Type the built overline is registered under; the data type. */
  default OverlineDataType getType()
  {
    return getDataType();
  }

  /** Makes the overline over the table's rows. */
  Overline<R> build(RowSource2<R> rows);

  int getSelectedCount();

  boolean isSelected(R row);

  void setSelected(R row, boolean selected);

  /** Prepares the builder before its first overline is built. */
  void initialize();

  void destroy();

  /** Note shown with the column in the overline; null for none. */
  String getAnnotation(IColumn column);
}
