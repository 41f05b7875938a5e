package belvalio;

/** What a click in the blotter's action column does; the value is what the settings store. */
public enum BlotterActionColumnAction
{
  /** Opens a new order nested under the ticket. */
  CREATE_NESTED_ORDER(0);

  private final int m_value;

  BlotterActionColumnAction(int value)
  {
    m_value = value;
  }

  public int value()
  {
    return m_value;
  }

  /** The action of a stored value; CREATE_NESTED_ORDER for an unknown one. */
  public static BlotterActionColumnAction findActionByValue(int value)
  {
    for (BlotterActionColumnAction action : values())
    {
      if (action.m_value == value)
      {
        return action;
      }
    }
    return CREATE_NESTED_ORDER;
  }
}
