package belvalio;

import java.io.Serializable;

/**
 * Currency (forex) options kept with the settings: whether quotes show their extra precise digits
 * and whether currencies are traded through the currency trading option.
 */
public class FxSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_preciseData;
  private boolean m_tradingOption;

  /** True when currency quotes show their extra precise digits. */
  public boolean isPreciseData()
  {
    return m_preciseData;
  }

  public void setPreciseData(boolean preciseData)
  {
    m_preciseData = preciseData;
  }

  /** True when the currency trading option is on. */
  public boolean isTradingOption()
  {
    return m_tradingOption;
  }

  public void setTradingOption(boolean tradingOption)
  {
    m_tradingOption = tradingOption;
  }
}
