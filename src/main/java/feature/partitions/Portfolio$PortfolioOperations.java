package feature.partitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import talrenex.TradingSnapshot;

/** The ledger of a portfolio partition: the trades of each contract, by conid, oldest first. */
public class Portfolio$PortfolioOperations {
    private final Map<Integer, List<TradingSnapshot>> trades = new ConcurrentHashMap<>();

    /** Records a trade of the contract. */
    public void add(int conid, TradingSnapshot trade) {
        trades.computeIfAbsent(conid, key -> new CopyOnWriteArrayList<>()).add(trade);
    }

    /** The trades of the contract; empty when it has none. */
    public List<TradingSnapshot> getSnapshots(int conid) {
        List<TradingSnapshot> list = trades.get(conid);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public void clear() {
        trades.clear();
    }
}
