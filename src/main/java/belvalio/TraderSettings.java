package belvalio;

import trader.quotedetails.QuoteDetailsConfig;

/**
 * The settings of the trading views kept with the user's settings.
 */
public class TraderSettings {

  private QuoteDetailsConfig m_quoteDetailsConfig;
  private feature.performance.scenario.model.PerformanceScenarioTraderConfig m_performanceScenarioConfig;

  /** The settings of the portfolio performance views, made on first use. */
  public synchronized feature.performance.scenario.model.PerformanceScenarioTraderConfig getPerformanceScenarioConfig() {
    if (m_performanceScenarioConfig == null) {
      m_performanceScenarioConfig = new feature.performance.scenario.model.PerformanceScenarioTraderConfig();
    }
    return m_performanceScenarioConfig;
  }

  /** The quote details settings, made on first use. */
  public synchronized QuoteDetailsConfig getQuoteDetailsConfig() {
    if (m_quoteDetailsConfig == null) {
      m_quoteDetailsConfig = new QuoteDetailsConfig();
    }
    return m_quoteDetailsConfig;
  }

  /** The configuration the trading views read: these settings. */
  public TraderSettings getConfig() {
    return this;
  }

  private feature.optionseries.OptionSeriesConfig m_optionSeriesConfig;

  /** The settings page the trading views currently use: these settings. */
  public TraderSettings getActivePage() {
    return this;
  }

  /** The option series settings, made on first use. */
  public synchronized feature.optionseries.OptionSeriesConfig getOptionSeriesConfig() {
    if (m_optionSeriesConfig == null) {
      m_optionSeriesConfig = new feature.optionseries.OptionSeriesConfig();
    }
    return m_optionSeriesConfig;
  }

  /** The hotkeys the trading views bind. */
  public pelbetec.HotkeyMgr getHotkeyMgr() {
    return jclient.AppContext.getInstance().getHotkeyMgr();
  }

  private advisor.ui.AdvisorValidationConfig m_advisorValidationConfig;

  /** The advisor's startup checks, made on first use. */
  public synchronized advisor.ui.AdvisorValidationConfig getAdvisorValidationConfig() {
    if (m_advisorValidationConfig == null) {
      m_advisorValidationConfig = new advisor.ui.AdvisorValidationConfig();
    }
    return m_advisorValidationConfig;
  }

  private final ProfilesConfig m_profilesConfig = new ProfilesConfig();

  public ProfilesConfig getProfilesConfig() {
    return m_profilesConfig;
  }

  /** Whether the trading views offer the advisor's allocation profiles. */
  public static class ProfilesConfig implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    private boolean m_enabled = true;

    public boolean isEnabled() {
      return m_enabled;
    }

    public void setEnabled(boolean enabled) {
      m_enabled = enabled;
    }
  }
}
