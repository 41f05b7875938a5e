/*
 * Carries bar entries for one tile type and contract, built by the manager's bar publishers from a
 * fetched map and read back through getEntries.
 */
package feature.quotedetails.model;

import java.util.Collections;
import java.util.Map;

import jclient.Contract2;

public class QuoteDetailsBarData {
    public static final QuoteDetailsBarData EMPTY = new QuoteDetailsBarData(null, null, null);

    public QuoteDetailsTileType getTileType() {
        return tileType;
    }

    public Contract2 getContract() {
        return contract;
    }

    /**
     * In the default sample mode the offset is 23, so a null map, as in EMPTY, comes back as an
     * empty map; in other modes the field is returned as is.
     */
    public Map<String, ValueRange> getEntries() {
        int modeOffset = ScanResult.getModeOffset();
        Map<String, ValueRange> result = this.entries;
        if (modeOffset != 0) {
            result = result != null ? this.entries : Collections.emptyMap();
        }

        return result;
    }

    public QuoteDetailsBarData(QuoteDetailsTileType tileType, Contract2 contract, Map<String, ValueRange> entries) {
        super();
        this.tileType = tileType;
        this.contract = contract;
        this.entries = entries;
    }

    private final QuoteDetailsTileType tileType;
    private final Contract2 contract;
    /**
     * Not final, unlike the other fields, and may be null.
     */
    private Map<String, ValueRange> entries;
}
