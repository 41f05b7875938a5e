package jtable.row;

import jclient.OrderRow;

/** A kind of row a select-all applies to. */
@FunctionalInterface
public interface IToggleSelectionModel$SelectedRowType
{
  /** True when the row is of this kind. */
  boolean accept(OrderRow row);
}
