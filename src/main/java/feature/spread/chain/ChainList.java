package feature.spread.chain;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import jclient.Contract2;

/**
 * The spreads of a chain, one per combination index, kept as they are built.
 */
public class ChainList {

    private final Map<Integer, Contract2> spreads = new TreeMap<>();

    /** Keeps the spread of the combination index, replacing one kept before. */
    public synchronized void set(int index, Contract2 spread) {
        if (spread == null) {
            spreads.remove(index);
        } else {
            spreads.put(index, spread);
        }
    }

    /** The spread of the combination index, or null while none was built. */
    public synchronized Contract2 get(int index) {
        return spreads.get(index);
    }

    public synchronized int size() {
        return spreads.size();
    }

    /** The spreads in index order. */
    public synchronized List<Contract2> getSpreads() {
        return new ArrayList<>(spreads.values());
    }

    public synchronized void clear() {
        spreads.clear();
    }
}
