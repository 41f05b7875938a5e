/*
 * Keeps an insertion-ordered map from contract to snapshot type, with closeCount and markCount
 * equal to the number of stored types that need each price. The counts are updated on put, remove
 * and clear. toSnapshots turns the map into new PriceSnapshotEntry objects in the same order;
 * PriceSnapshotRegistry's map constructor builds its entries this way.
 */
package feature.benchmarker.snapshot;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import jclient.Contract2;

/**
 * Коллекция типов снимка цен по инструментам.
 * Ведёт счётчики инструментов, которым нужна цена закрытия и маркировочная цена.
 */
public class PriceSnapshotMap {

    /**
     * LinkedHashMap keeps first-insertion order; putting an existing contract again replaces its
     * type without moving it.
     */
    private final LinkedHashMap<Contract2, PricesSnapshot.Type> types = new LinkedHashMap<>();
    private int closeCount;
    private int markCount;

    public int getCloseCount() {
        return closeCount;
    }

    public int getMarkCount() {
        return markCount;
    }

    public int size() {
        return types.size();
    }

    public boolean isEmpty() {
        return types.isEmpty();
    }

    public PriceSnapshotMap() {
    }

    /**
     * A contract listed twice is stored once, and the second put leaves the counters unchanged.
     */
    public PriceSnapshotMap(PricesSnapshot.Type type, Collection<Contract2> contracts) {
        for (Contract2 contract : contracts) {
            put(contract, type);
        }
    }

    public PricesSnapshot.Type put(Contract2 key, PricesSnapshot.Type value) {
        // The counters drop the replaced type, if any, and then count the new one.
        PricesSnapshot.Type oldValue = types.put(key, value);
        // Example: a contract stored with a type needing both prices is put again with a
        // close-only type. markCount drops by one, while closeCount drops and is then restored, so
        // it ends unchanged.
        if (oldValue != null) {
            if (oldValue.needsMarkPrice())
                --markCount;
            if (oldValue.needsClosePrice())
                --closeCount;
        }
        if (value.needsMarkPrice())
            ++markCount;
        if (value.needsClosePrice())
            ++closeCount;
        return oldValue;
    }

    public PricesSnapshot.Type remove(Object key) {
        PricesSnapshot.Type oldValue = types.remove(key);
        // Removing an absent key returns null and leaves both counters as they were.
        if (oldValue != null) {
            if (oldValue.needsMarkPrice())
                --markCount;
            if (oldValue.needsClosePrice())
                --closeCount;
        }
        return oldValue;
    }

    public void clear() {
        closeCount = markCount = 0;
        types.clear();
    }

    protected Map<Contract2, PriceSnapshotEntry> toSnapshots() {
        // New entries, with prices unset, are built on every call, so two calls give separate
        // objects; the type map itself is not changed.
        Map<Contract2, PriceSnapshotEntry> result = new LinkedHashMap<>();
        for (Map.Entry<Contract2, PricesSnapshot.Type> e : types.entrySet()) {
            Contract2 con = e.getKey();

            PricesSnapshot.Type type = e.getValue();
            if (result.get(con) == null) {
                result.put(con, new PriceSnapshotEntry(con, type));
            }
        }
        return result;
    }
}
