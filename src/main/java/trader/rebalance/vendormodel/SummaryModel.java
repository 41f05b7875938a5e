package trader.rebalance.vendormodel;

/**
 * Receives the records of a finished model import.
 */
public interface SummaryModel {

    /** Takes the records the import collected. */
    void publish(RecordsCollection records);
}
