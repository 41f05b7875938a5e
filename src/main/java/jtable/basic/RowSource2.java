package jtable.basic;

import jtable.jtsrow.Row;
import jtable.overline.OverlineBuilder;
import jtable.overline.OverlineDataType;

/** A table whose rows can carry overlines. */
public interface RowSource2<R extends Row>
{
  /** The builder of the table's overline of the data type; null when the table shows none. */
  OverlineBuilder<R> createOverlineModel(OverlineDataType type);
}
