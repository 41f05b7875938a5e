package cybezo;

/** What indicative data of a contract is requested for: market data, or decorating a display. */
public enum IndicativeDataContractMgr$IndicativeDataPurpose {
    MARKET_DATA,
    DECORATION
}
