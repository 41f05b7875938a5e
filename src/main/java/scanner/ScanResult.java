package scanner;

import jclient.Contract2;
import jclient.TableRow;

/**
 * One instrument a market scan returned: its rank in the scan, the details the scan shows for it
 * and when it entered the scan, so the time it has been in the scan can be shown.
 */
public class ScanResult extends TableRow {
    /** Rank of a row that names a symbol only, without a scan rank or details. */
    public static final int NO_RANK = -1;

    private final int key;
    private final String details;
    private final long enteredAt;

    /**
     * @param contract the instrument
     * @param key its rank in the scan, from 0; NO_RANK for a row naming a symbol only
     * @param details the text the scan shows with the instrument, e.g. the value scanned for
     */
    public ScanResult(Contract2 contract, int key, String details) {
        this(contract, key, details, System.currentTimeMillis());
    }

    public ScanResult(Contract2 contract, int key, String details, long enteredAt) {
        super(contract);
        this.key = key;
        this.details = details == null ? "" : details;
        this.enteredAt = enteredAt;
    }

    /** The rank of the instrument in the scan; NO_RANK for a row naming a symbol only. */
    public int getKey() {
        return key;
    }

    public String getSymbol() {
        Contract2 contract = getContract();
        return contract == null ? "" : contract.getSymbol();
    }

    public String getDetails() {
        return details;
    }

    /** When the instrument entered the scan, in epoch milliseconds. */
    public long getEnteredAt() {
        return enteredAt;
    }

    /** How long the instrument has been in the scan, in milliseconds. */
    public long getScanTime() {
        return Math.max(0L, System.currentTimeMillis() - enteredAt);
    }
}
