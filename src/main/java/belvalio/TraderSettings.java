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
}
