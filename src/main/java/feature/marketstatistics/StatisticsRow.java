package feature.marketstatistics;

import jclient.Contract2;
import jclient.TableRow;

import scanner.ScanResult;

/**
 * A row of a market statistics scan: the contract and the scan result that ranks it and carries
 * the details shown for it.
 */
public class StatisticsRow extends TableRow {
    private volatile ScanResult result;

    public StatisticsRow(ScanResult result) {
        super(result.getContract());
        this.result = result;
    }

    /** The scan result of the row's contract. */
    public ScanResult getResult() {
        return result;
    }

    /** Takes the newer result of a later scan; the contract stays the one of the row. */
    public void setResult(ScanResult result) {
        this.result = result;
    }
}
