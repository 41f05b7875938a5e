package feature.quotedetails.model;

import java.util.Map;

import jclient.Contract2;

/**
 * Tile data that a tile computes itself, such as the scenario figures of the performance tile,
 * and publishes to the quote details view like the data of a scan.
 */
public class QuoteDetailsUpdate extends EcsTileData {

    public QuoteDetailsUpdate(QuoteDetailsTileType tileType, boolean snapshot, boolean delayed, boolean frozen,
            boolean tradable) {
        super(tileType, snapshot, delayed, frozen, tradable);
    }

    /** The values by contract and field key, filled by the publishing tile. */
    public Map<Contract2, Map<String, ScanResult>> getEntries() {
        return getEcsMap();
    }
}
