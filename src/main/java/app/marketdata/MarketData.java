package app.marketdata;

/** Market data settings shared by the snapshots of a contract. */
public final class MarketData
{
  /** How often a market data snapshot takes updates from the server. */
  public enum UpdatingMode
  {
    /** Every update. */
    ALL,
    /** Updates paced for display. */
    TWS,
    /** Every update for an API client that does its own pacing. */
    API_ESIGNAL_NO_PACING
  }

  private MarketData()
  {
  }
}
