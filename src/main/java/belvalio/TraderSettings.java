package belvalio;

import trader.quotedetails.QuoteDetailsConfig;

/**
 * The settings of the trading views kept with the user's settings.
 */
public class TraderSettings {

  private QuoteDetailsConfig m_quoteDetailsConfig;

  /** The quote details settings, made on first use. */
  public synchronized QuoteDetailsConfig getQuoteDetailsConfig() {
    if (m_quoteDetailsConfig == null) {
      m_quoteDetailsConfig = new QuoteDetailsConfig();
    }
    return m_quoteDetailsConfig;
  }
}
