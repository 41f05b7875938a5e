package jtable.basic;

import jtable.jtsrow.BaseRowTableModel;

/**
 * The base of the table models whose columns come from a layout: a row table model that columns
 * and rows style their cells against.
 */
public abstract class BaseTableModel<R> extends BaseRowTableModel<R>
{
  private static final long serialVersionUID = 1L;

  protected BaseTableModel(ColumnLayout2 columns)
  {
    super(columns);
  }
}
