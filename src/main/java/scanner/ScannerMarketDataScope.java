package scanner;

import jclient.ClientContext;

/**
 * Which scan types and filters the user's market data lets the scanner offer.
 */
public enum ScannerMarketDataScope
{
  /** Every scan type and filter of the parameters. */
  ALL,
  /** Only the scan types and filters that work on top-of-book data. */
  TOP_DATA;

  /** Feature switch set for sessions whose scanner works on top-of-book data only. */
  public static final String TOP_DATA_FEATURE = "scannerTopDataOnly";

  /** The scope of the current session; ALL before a session exists. */
  public static ScannerMarketDataScope currentScope()
  {
    if (!ClientContext.hasSettings())
      return ALL;
    return ClientContext.instance().isFeatureEnabled(TOP_DATA_FEATURE) ? TOP_DATA : ALL;
  }
}
