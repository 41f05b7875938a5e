/*
 * Holds per-contract scan results for one quote-details tile plus its snapshot, delayed, frozen
 * and trade flags. The annotated fields carry JSON names, while the contract-to-results map is
 * filled at run time through getEcsMapFor, which in the default mode creates an entry on first
 * request. The default getters pick a single contract's entry and log an error when more than one
 * contract is present.
 */
package feature.quotedetails.model;

import feature.json.JsonField;

import java.util.HashMap;
import java.util.Map;

import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EcsTileData {
    private static final Logger logger = LogManager.getLogger();

    /**
     * Placeholder with no tile type and every flag false; its map is still a real, empty HashMap.
     */
    public static final EcsTileData EMPTY = new EcsTileData(null, false, false, false, false);

    public QuoteDetailsTileType getTileType() {
        return tileType;
    }

    /**
     * In the default sample mode (offset 23) this is a get-or-create: the first call for a
     * contract stores a new empty map and later calls return that same map, so callers can fill it
     * in place. In other modes the current value, possibly null, is written back unchanged.
     */
    public Map<String, ScanResult> getEcsMapFor(Contract2 contract) {
        int modeOffset = ScanResult.getModeOffset();
        Map map = this.ecsMap;
        Map result;
        if (modeOffset != 0) {
            if (!map.containsKey(contract)) {
                result = new HashMap();
            } else {
                map = this.ecsMap;
                result = (Map) map.get(contract);
            }
        } else {
            result = (Map) map.get(contract);
        }

        this.ecsMap.put(contract, (Map<String, ScanResult>) result);
        return result;
    }

    public Map<String, ScanResult> getDefaultEcsMap() {
        int sampleMode = ScanResult.getSampleMode();
        Object result = this.ecsMap;
        if (sampleMode == 0) {
            if (((Map) result).size() > 1) {
                logger.error("Using default getter for multiply ecs map, please check your code");
            }

            // HashMap iteration order is unspecified, so with several contracts any one entry may
            // be picked; with none, a new empty map is returned but not stored.
            result = (Map) this.ecsMap.entrySet().stream().map(Map.Entry::getValue).findAny().orElseGet(HashMap::new);
        }

        return (Map<String, ScanResult>) result;
    }

    public Contract2 getDefaultContract() {
        int sampleMode = ScanResult.getSampleMode();
        Object result = this.ecsMap;
        if (sampleMode == 0) {
            if (((Map) result).size() > 1) {
                logger.error("Using default getter for multiply ecs map, please check your code");
            }

            // Contract2.EMPTY stands in when no contract has been added yet; with several
            // contracts the one returned depends on HashMap order.
            result = this.ecsMap.keySet().stream().findFirst().orElse(Contract2.EMPTY);
        }

        return (Contract2) result;
    }

    public Map<Contract2, Map<String, ScanResult>> getEcsMap() {
        return this.ecsMap;
    }

    public boolean isSnapshot() {
        return this.snapshot;
    }

    public boolean isDelayed() {
        return this.delayed;
    }

    public boolean isFrozen() {
        return this.frozen;
    }

    public boolean canTrade() {
        return this.tradable;
    }

    public EcsTileData(QuoteDetailsTileType tileType, boolean snapshot, boolean delayed, boolean frozen, boolean tradable) {
        super();
        this.tileType = tileType;
        this.snapshot = snapshot;
        this.delayed = delayed;
        this.frozen = frozen;
        this.tradable = tradable;
    }

    @JsonField(
            name = "tile_type"
    )
    private final QuoteDetailsTileType tileType;
    /**
     * Keyed by contract and, unlike the flags, carries no JSON name.
     */
    private final Map<Contract2, Map<String, ScanResult>> ecsMap = new HashMap();
    @JsonField(
            name = "is_snapshot"
    )
    private final boolean snapshot;
    @JsonField(
            name = "is_delayed"
    )
    private final boolean delayed;
    @JsonField(
            name = "is_frozen"
    )
    private final boolean frozen;
    @JsonField(
            name = "can_trade"
    )
    private final boolean tradable;
}
