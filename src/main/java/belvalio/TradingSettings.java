package belvalio;

import java.io.Serializable;

/**
 * Trading options kept with the settings: how pegged order presets follow the server's presets
 * and whether the product presets were added to the preset tree.
 */
public class TradingSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_pegSyncEnabled = true;
  private boolean m_keepsLocalPeg;
  private boolean m_productDefaultsDisabled;
  private boolean m_productDefaultsAdded;
  private boolean m_preciseTrading;
  private boolean m_enabled = true;

  /** True when trading is switched on in the settings, so the trading summaries are kept. */
  public boolean isEnabled()
  {
    return m_enabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_enabled = enabled;
  }

  private boolean m_autoSubmit;

  /** True when orders added by the allocation window are sent without confirmation. */
  public boolean isAutoSubmit()
  {
    return m_autoSubmit;
  }

  public void setAutoSubmit(boolean autoSubmit)
  {
    m_autoSubmit = autoSubmit;
  }

  private boolean m_autoSyncEnabled;

  /** True when open orders are kept in step with the server's automatically. */
  public boolean isAutoSyncEnabled()
  {
    return m_autoSyncEnabled;
  }

  public void setAutoSyncEnabled(boolean enabled)
  {
    m_autoSyncEnabled = enabled;
  }

  /** True when the peg settings of presets are kept in step with the server's presets. */
  public boolean isPegSyncEnabled()
  {
    return m_pegSyncEnabled;
  }

  public void setPegSyncEnabled(boolean enabled)
  {
    m_pegSyncEnabled = enabled;
  }

  /** True when a preset keeps its local peg settings over the synchronised ones. */
  public boolean keepsLocalPeg()
  {
    return m_keepsLocalPeg;
  }

  public void setKeepsLocalPeg(boolean keeps)
  {
    m_keepsLocalPeg = keeps;
  }

  /** True when currency orders are entered with the extra precise digits of their quotes. */
  public boolean isPreciseTrading()
  {
    return m_preciseTrading;
  }

  public void setPreciseTrading(boolean preciseTrading)
  {
    m_preciseTrading = preciseTrading;
  }

  /** Whether each simple positions section is unfolded, by its view key; made on first use. */
  private java.util.HashMap<String, Boolean> m_columnSetting;

  public java.util.Map<String, Boolean> getColumnSetting()
  {
    if (m_columnSetting == null)
    {
      m_columnSetting = new java.util.HashMap<>();
    }
    return m_columnSetting;
  }

  /** True when no presets are made for products. */
  public boolean isProductDefaultsDisabled()
  {
    return m_productDefaultsDisabled;
  }

  public void setProductDefaultsDisabled(boolean disabled)
  {
    m_productDefaultsDisabled = disabled;
  }

  /** True once the product presets were added to the preset tree, so they are not added twice. */
  public boolean isProductDefaultsAdded()
  {
    return m_productDefaultsAdded;
  }

  public void setProductDefaultsAdded(boolean added)
  {
    m_productDefaultsAdded = added;
  }
}
