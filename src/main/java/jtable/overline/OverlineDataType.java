package jtable.overline;

/**
 * Kind of data a column shows, which decides the overline drawn above its header: the
 * permission the data needs and the marker that names it.
 */
public enum OverlineDataType
{
  MARKET_DATA("MD"),
  NON_MARK_PRICE_MARKET_DATA("MD"),
  AUCTION("A"),
  FUNDAMENTALS("F"),
  WSH("W"),
  MORNINGSTAR("M"),
  MORNINGSTAR_RATING("MR"),
  MOODY_RATINGS("MO"),
  MARKETEDGE_RATING("ME"),
  MARKETGRADER_RATING("MG"),
  NEW_CONSTRUCTS_RATING("NC"),
  SADIF_RATING("S"),
  THESTREET_RATING("TS"),
  VALIDEA_RATING("V"),
  VALUENGINE_RATING("VE"),
  RECOGNIA_PROVIDER("R");

  private final String m_marker;

  OverlineDataType(String marker)
  {
    m_marker = marker;
  }

  /** Short text drawn in the overline of columns of this kind. */
  public String getMarker()
  {
    return m_marker;
  }

  /** The markers of all kinds, in declaration order. */
  public static String[] getMarkers()
  {
    OverlineDataType[] types = values();
    String[] markers = new String[types.length];
    for (int i = 0; i < types.length; i++)
    {
      markers[i] = types[i].m_marker;
    }
    return markers;
  }

  /** True for the kinds that carry rating provider data. */
  public boolean isRating()
  {
    return name().endsWith("_RATING") || this == MOODY_RATINGS;
  }
}
