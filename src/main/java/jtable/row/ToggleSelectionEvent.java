package jtable.row;

import jclient.Contract2;
import jclient.OrderRow;

/** A change of the row check box selection of a view. */
public class ToggleSelectionEvent
{
  private final ToggleSelectionEvent$Type m_type;
  private final ToggleSelectionModel$Source m_source;
  private final OrderRow m_row;
  private final Contract2 m_contract;

  /** The row is null for events about the whole selection. */
  public ToggleSelectionEvent(ToggleSelectionEvent$Type type, ToggleSelectionModel$Source source, OrderRow row, Contract2 contract)
  {
    m_type = type;
    m_source = source;
    m_row = row;
    m_contract = contract;
  }

  public ToggleSelectionEvent$Type getType()
  {
    return m_type;
  }

  public ToggleSelectionModel$Source getSource()
  {
    return m_source;
  }

  public OrderRow getRow()
  {
    return m_row;
  }

  public Contract2 getContract()
  {
    return m_contract;
  }

  @Override
  public String toString()
  {
    return "ToggleSelectionEvent " + m_type + " " + m_source + " " + m_contract;
  }
}
