package belvalio;

import java.io.Serializable;

/** How values and menus are shown in the quote and order tables. */
public class DisplaySettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_strategyMenuShown;
  private boolean m_reversed;
  private boolean m_activationEnabled = true;
  private boolean m_priceFractionEnabled;
  private boolean m_stateDetailsShown = true;
  private boolean m_stateReasonShown = true;

  private boolean m_lastShown = true;
  private boolean m_highShown = true;

  /** Copies these options into the display settings of the given settings. */
  public void apply(Settings settings)
  {
    DisplaySettings target = settings == null ? null : settings.getDisplaySettings();
    if (target == null || target == this)
    {
      return;
    }
    target.m_strategyMenuShown = m_strategyMenuShown;
    target.m_reversed = m_reversed;
    target.m_activationEnabled = m_activationEnabled;
    target.m_priceFractionEnabled = m_priceFractionEnabled;
    target.m_stateDetailsShown = m_stateDetailsShown;
    target.m_stateReasonShown = m_stateReasonShown;
    target.m_lastShown = m_lastShown;
    target.m_highShown = m_highShown;
  }

  /** Whether price tooltips show the last price. */
  public boolean isShowLast()
  {
    return m_lastShown;
  }

  public void setShowLast(boolean shown)
  {
    m_lastShown = shown;
  }

  /** Whether price tooltips show when the high was reached. */
  public boolean isShowHigh()
  {
    return m_highShown;
  }

  public void setShowHigh(boolean shown)
  {
    m_highShown = shown;
  }

  /** Whether the option strategy menu has been shown to the user once. */
  public boolean isStrategyMenuShown()
  {
    return m_strategyMenuShown;
  }

  public void setStrategyMenuShown(boolean shown)
  {
    m_strategyMenuShown = shown;
  }

  /** Whether paired columns show their values in reverse order. */
  public boolean isReversed()
  {
    return m_reversed;
  }

  public void setReversed(boolean reversed)
  {
    m_reversed = reversed;
  }

  /** Whether orders can be activated from the tables. */
  public boolean isActivationEnabled()
  {
    return m_activationEnabled;
  }

  public void setActivationEnabled(boolean enabled)
  {
    m_activationEnabled = enabled;
  }

  /** Whether prices quoted in fractions are shown as fractions. */
  public boolean isPriceFractionEnabled()
  {
    return m_priceFractionEnabled;
  }

  public void setPriceFractionEnabled(boolean enabled)
  {
    m_priceFractionEnabled = enabled;
  }

  /** Whether the details of a market state are shown in its cell. */
  public boolean showStateDetails()
  {
    return m_stateDetailsShown;
  }

  public void setStateDetailsShown(boolean shown)
  {
    m_stateDetailsShown = shown;
  }

  /** Whether the reason of a market state is shown with it. */
  public boolean showStateReason()
  {
    return m_stateReasonShown;
  }

  public void setStateReasonShown(boolean shown)
  {
    m_stateReasonShown = shown;
  }
}
