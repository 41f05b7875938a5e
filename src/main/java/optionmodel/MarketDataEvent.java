package optionmodel;

/**
 * An update of an instrument's market data, handed to DataSinks; option model results are
 * delivered as such events too.
 */
public interface MarketDataEvent {
}
