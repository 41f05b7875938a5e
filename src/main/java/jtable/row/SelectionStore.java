package jtable.row;

import java.util.List;

import feature.selector.TristateCheckBox$State;

import jclient.OrderRow;

/** The rows ticked with the row check boxes of a table, and the listeners told of changes. */
public interface SelectionStore
{
  /** Store of a table without row check boxes: nothing is ever selected. */
  SelectionStore DEFAULT = new SelectionStore()
  {
    @Override
    public TristateCheckBox$State getState(OrderRow row)
    {
      return TristateCheckBox$State.NOT_SELECTED;
    }

    @Override
    public void setRowState(OrderRow row, TristateCheckBox$State state)
    {
    }
  };

  TristateCheckBox$State getState(OrderRow row);

  void setRowState(OrderRow row, TristateCheckBox$State state);

  default void setState(OrderRow row, TristateCheckBox$State state)
  {
    setRowState(row, state);
  }

  /** Ticks an unticked row and unticks a ticked one. */
  default void toggle(OrderRow row)
  {
    setRowState(row, getState(row) == TristateCheckBox$State.SELECTED ? TristateCheckBox$State.NOT_SELECTED : TristateCheckBox$State.SELECTED);
  }

  /** The state of the table's check box header: all, some or none of the rows ticked. */
  default TristateCheckBox$State getStateForCollection(BaseRowTable table)
  {
    int selected = 0;
    int count = table.getRowCount();
    for (int i = 0; i < count; i++)
    {
      if (getState(table.getRowAt(i, -1)) == TristateCheckBox$State.SELECTED)
      {
        selected++;
      }
    }
    if (selected == 0)
    {
      return TristateCheckBox$State.NOT_SELECTED;
    }
    return selected == count ? TristateCheckBox$State.SELECTED : TristateCheckBox$State.PARTIAL;
  }

  /** Sets every row of the table that is of one of the types, or every row when none are given. */
  default void setAllState(TristateCheckBox$State state, BaseRowTable table, IToggleSelectionModel$SelectedRowType... types)
  {
    for (int i = 0; i < table.getRowCount(); i++)
    {
      OrderRow row = table.getRowAt(i, -1);
      boolean match = types.length == 0;
      for (IToggleSelectionModel$SelectedRowType type : types)
      {
        match = match || type.accept(row);
      }
      if (match)
      {
        setRowState(row, state);
      }
    }
  }

  /** The event to send for a row's new state; null to send none. */
  default ToggleSelectionEvent createEvent(OrderRow row, TristateCheckBox$State state)
  {
    return null;
  }

  default void addListener(ToggleSelectionListener listener)
  {
  }

  default void removeListener(ToggleSelectionListener listener)
  {
  }

  default void clearSelection()
  {
  }

  /** Remembers the ticked rows by key, to tick them again once the rows are replaced. */
  default void saveSelectionKeys()
  {
  }

  default void restoreSelection(List<OrderRow> rows)
  {
  }

  default boolean hasSavedSelection()
  {
    return false;
  }

  default void destroy()
  {
  }
}
