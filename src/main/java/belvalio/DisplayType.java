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

  /**
   * True when prices of the contract can be shown in this form: the plain price always, rates for
   * bonds (quoted in basis points), stock loan rates for stocks and delta neutral for combos.
   */
  public boolean isSupported(jclient.Contract2 contract)
  {
    if (contract == null)
    {
      return this == NORMAL;
    }
    switch (this)
    {
      case ANNUALIZED_RATE:
      case COMPOUND_RATE:
        return contract.isBond();
      case SLB_FEE_RATE:
      case SLB_REBATE_RATE:
        return contract.isStock();
      case CBOE_DN_DISPLAY_TYPE:
        return contract.isCombo();
      default:
        return true;
    }
  }

  /**
   * True for the forms whose quotes come from a market data request of their own: stock loan
   * rates and delta neutral quotes. Rates of basis point quotes are computed from the price.
   */
  public boolean needsSubscription()
  {
    return isStockLoan() || this == CBOE_DN_DISPLAY_TYPE;
  }

  /** True when a basis points market can switch to this form itself, without a new request. */
  public boolean supportsInPlaceUpdate()
  {
    return this == NORMAL || isRateType();
  }

  /**
   * The market of the contract's regular view shown in this form: rates are computed from the
   * basis of the quote, the other forms read the contract's record, which carries their quotes.
   */
  public feature.market.PriceDepth createMarket(jclient.Contract2 contract, jclient.record.KeepAlivePreference preference)
  {
    if (isRateType())
    {
      return new feature.market.efp.BasisPointsComputation(new feature.market.efp.MarketDataSource(contract),
          preference == jclient.record.KeepAlivePreference.CACHE_IS_OK
              ? feature.market.efp.BasisPointsComputationUsage.UI_KEEP_ALIVE_MARKET_DATA
              : feature.market.efp.BasisPointsComputationUsage.UI_MARKET_DATA, this);
    }
    if (this == NORMAL)
    {
      return new feature.market.NormalDisplay(contract, jclient.TopView.REGULAR, preference);
    }
    final DisplayType type = this;
    return new feature.market.NormalDisplay(contract, jclient.TopView.REGULAR, preference)
    {
      @Override
      public DisplayType getDisplayType()
      {
        return type;
      }
    };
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
