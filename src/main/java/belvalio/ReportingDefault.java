package belvalio;

/** Default of a reporting time field of an order: empty, or the time the order is made. */
public enum ReportingDefault
{
  DO_NOT_DEFAULT(0),
  DEFAULT_TO_NOW(1);

  private final int m_code;

  ReportingDefault(int code)
  {
    m_code = code;
  }

  /** Code stored in settings and orders. */
  public int getCode()
  {
    return m_code;
  }

  /** The default of a stored code; DO_NOT_DEFAULT for an unknown one. */
  public static ReportingDefault fromCode(int code)
  {
    for (ReportingDefault value : values())
    {
      if (value.m_code == code)
      {
        return value;
      }
    }
    return DO_NOT_DEFAULT;
  }
}
