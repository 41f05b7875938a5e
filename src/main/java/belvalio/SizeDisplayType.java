package belvalio;

/** How a size is shown in market data and order fields. */
public enum SizeDisplayType
{
  NORMAL(true, true),
  FRACTIONAL(true, true),
  FACE_VALUE_SHORT(true, true),
  FACE_VALUE_LONG(true, true),
  FX_MK_MODE(false, true),
  FACTOR_COMBO(false, false),
  NULL(false, false);

  private final boolean m_history;
  private final boolean m_cached;

  SizeDisplayType(boolean history, boolean cached)
  {
    m_history = history;
    m_cached = cached;
  }

  /** True when a display of this type keeps the sizes it has shown. */
  public boolean hasHistory()
  {
    return m_history;
  }

  /** True when a display of this type may be served from the cache. */
  public boolean isCached()
  {
    return m_cached;
  }

  public boolean isFaceValue()
  {
    return this == FACE_VALUE_SHORT || this == FACE_VALUE_LONG;
  }

  /** Same as isFaceValue: sizes shown as face values go through the size display. */
  public boolean c()
  {
    return isFaceValue();
  }

  /** True for fractional sizes, which also go through the size display. */
  public boolean e()
  {
    return this == FRACTIONAL;
  }
}
