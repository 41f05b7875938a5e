package jtable.overline;

import jtable.jtsrow.Row;

/** Builder of a table's overline of one data type, as tables create it. */
public interface OverlineModel<R extends Row> extends OverlineBuilder<R>
{
}
