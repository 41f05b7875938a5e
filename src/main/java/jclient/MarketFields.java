package jclient;

/**
 * The market data fields of one contract as a record event: listeners of the contract's market
 * book receive them, and read the price and the contract they belong to.
 */
public interface MarketFields extends RecordEvent {

    /** The price of the contract for the usage; NaN or Double.MAX_VALUE when there is none. */
    double getPrice( Record.PriceUsage usage);

    /** The contract the fields belong to. */
    Contract2 getContractKey();
}
