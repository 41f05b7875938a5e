package belvalio;

/** Whether an order was solicited by the broker, as reported with the order. */
public enum OrderSolicitedEnum
{
  UNDEFINED("", ""),
  YES("Y", "Yes"),
  NO("N", "No");

  /** The values offered for choice, in display order. */
  public static final OrderSolicitedEnum[] ALL = values();

  private final String m_code;
  private final String m_displayName;

  OrderSolicitedEnum(String code, String displayName)
  {
    m_code = code;
    m_displayName = displayName;
  }

  /** Value sent with the order; empty for UNDEFINED. */
  public String getCode()
  {
    return m_code;
  }

  public String getDisplayName()
  {
    return m_displayName;
  }

  /** The value of a code; UNDEFINED for an unknown one. */
  public static OrderSolicitedEnum fromCode(String code)
  {
    for (OrderSolicitedEnum value : ALL)
    {
      if (value.m_code.equals(code))
      {
        return value;
      }
    }
    return UNDEFINED;
  }

  @Override
  public String toString()
  {
    return m_displayName;
  }
}
