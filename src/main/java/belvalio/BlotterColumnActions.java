package belvalio;

/** What a double click on a blotter column does; persisted() is what the settings store. */
public enum BlotterColumnActions
{
  DO_NOTHING(0),
  /** Opens the order for editing. */
  OPEN_EDIT(1);

  private final int m_persisted;

  BlotterColumnActions(int persisted)
  {
    m_persisted = persisted;
  }

  public int persisted()
  {
    return m_persisted;
  }

  /** The action of a stored value; DO_NOTHING for an unknown one. */
  public static BlotterColumnActions findAction(int persisted)
  {
    for (BlotterColumnActions action : values())
    {
      if (action.m_persisted == persisted)
      {
        return action;
      }
    }
    return DO_NOTHING;
  }
}
