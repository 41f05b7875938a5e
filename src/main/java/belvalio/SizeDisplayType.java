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

  /**
   * True when sizes of the contract can be shown this way: face values for bonds, FX units for
   * currency pairs, factor sizes for factor combos; plain, fractional and no sizes for any.
   */
  /** True when sizes of this kind are converted to another unit: face values and FX units. */
  public boolean isConversionEnabled()
  {
    return this == FACE_VALUE_SHORT || this == FACE_VALUE_LONG || this == FX_MK_MODE;
  }

  /** True for sizes written as fractions. */
  public boolean isFractional()
  {
    return this == FRACTIONAL;
  }

  public boolean isSupported(jclient.Contract2 contract)
  {
    switch (this)
    {
      case FACE_VALUE_SHORT:
      case FACE_VALUE_LONG:
        return contract != null && contract.isBond();
      case FX_MK_MODE:
        return contract != null && contract.isForex();
      case FACTOR_COMBO:
        return contract != null && contract.isFactorCombo();
      default:
        return true;
    }
  }

  /** A display of this type for the contract's regular view. */
  public feature.market.ISizeDisplay createDisplay(jclient.Contract2 contract, jclient.record.KeepAlivePreference preference)
  {
    return createDisplay(contract, preference, jclient.TopView.REGULAR);
  }

  /** A display of this type for the contract's sizes in the view. */
  public feature.market.ISizeDisplay createDisplay(jclient.Contract2 contract, jclient.record.KeepAlivePreference preference,
      jclient.TopView view)
  {
    switch (this)
    {
      case FRACTIONAL:
        return new feature.market.FractionalSizeDisplay(contract, view, preference);
      case FACE_VALUE_SHORT:
      case FACE_VALUE_LONG:
        return new feature.market.FaceValueDisplay(contract, view, preference, this == FACE_VALUE_SHORT);
      case FX_MK_MODE:
        return new feature.market.FxMkSizeDisplay(contract, view, preference);
      case FACTOR_COMBO:
        return new feature.market.FactorComboDisplay(contract, preference);
      case NULL:
        return feature.market.NullSizeDisplay.INSTANCE;
      default:
        return new feature.market.NormalSizeDisplay(contract, view, preference);
    }
  }

  /** True when amounts written this way carry the currency sign before them: face values are currency amounts. */
  public boolean showsPrefix()
  {
    return this == FACE_VALUE_SHORT || this == FACE_VALUE_LONG;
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

  /** True when no sizes are shown. */
  public boolean isHidden()
  {
    return this == NULL;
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
