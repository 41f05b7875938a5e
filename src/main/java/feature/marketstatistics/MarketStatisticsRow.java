package feature.marketstatistics;

import jclient.Contract2;
import jclient.OrderRow;

import scanner.ScannerEntry;

/**
 * A row of a market statistics table: a contract and the scanner entry, a description and its
 * value, shown for it. The entry is replaced as new statistics arrive.
 */
public class MarketStatisticsRow extends OrderRow {
    private volatile ScannerEntry scannerEntry;

    public MarketStatisticsRow(Contract2 contract, ScannerEntry scannerEntry) {
        setContract(contract);
        this.scannerEntry = scannerEntry;
    }

    /** The entry shown for the contract; null while none has arrived. */
    public ScannerEntry getScannerEntry() {
        return scannerEntry;
    }

    public void setScannerEntry(ScannerEntry scannerEntry) {
        this.scannerEntry = scannerEntry;
    }
}
