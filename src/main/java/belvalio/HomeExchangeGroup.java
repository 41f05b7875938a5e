package belvalio;

/**
 * The home exchange groups a user may trade in; requests that need a home exchange and have
 * none from the settings use the US stocks group.
 */
public enum HomeExchangeGroup
{
  US_STOCKS_HOME_EXCHANGE_GROUP("US_STOCKS", "US");

  private final String m_id;
  private final String m_code;

  HomeExchangeGroup(String id, String code)
  {
    m_id = id;
    m_code = code;
  }

  /** The id requests name the group by. */
  public String getId()
  {
    return m_id;
  }

  /** The short code of the group. */
  public String getCode()
  {
    return m_code;
  }

  /** The group of the id or code; null for none. */
  public static HomeExchangeGroup of(String idOrCode)
  {
    for (HomeExchangeGroup group : values())
    {
      if (group.m_id.equalsIgnoreCase(String.valueOf(idOrCode)) || group.m_code.equalsIgnoreCase(String.valueOf(idOrCode)))
      {
        return group;
      }
    }
    return null;
  }
}
