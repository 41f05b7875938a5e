package belvalio;

/**
 * How a price is shown: as the plain price, or as one of the rate forms of basis point and
 * stock loan quotes. The code is the value written to and read from order journals.
 */
public enum DisplayType
{
  NORMAL(0, "Normal", ""),
  ANNUALIZED_RATE(1, "Annualized Rate", " AR"),
  COMPOUND_RATE(2, "Compound Rate", " CR"),
  SLB_FEE_RATE(3, "Fee Rate", " FR"),
  SLB_REBATE_RATE(4, "Rebate Rate", " RR"),
  CBOE_DN_DISPLAY_TYPE(5, "Delta Neutral", "");

  private final int m_code;
  private final String m_displayName;
  private final String m_suffix;

  DisplayType(int code, String displayName, String suffix)
  {
    m_code = code;
    m_displayName = displayName;
    m_suffix = suffix;
  }

  public int getCode()
  {
    return m_code;
  }

  public String getDisplayName()
  {
    return m_displayName;
  }

  /** Text put after a price shown in this form. */
  public String getSuffix()
  {
    return m_suffix;
  }

  /** True for the forms that show a rate rather than a price. */
  public boolean isRateType()
  {
    return this == ANNUALIZED_RATE || this == COMPOUND_RATE;
  }

  public boolean isBasisPoints()
  {
    return isRateType();
  }

  public boolean isStockLoan()
  {
    return this == SLB_FEE_RATE || this == SLB_REBATE_RATE;
  }

  /** The type for a journal code; NORMAL for an unknown one. */
  public static DisplayType from(int code)
  {
    for (DisplayType type : values())
    {
      if (type.m_code == code)
      {
        return type;
      }
    }
    return NORMAL;
  }

  @Override
  public String toString()
  {
    return m_displayName;
  }
}
