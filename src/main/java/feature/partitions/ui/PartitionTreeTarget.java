/*
 * Gathers the portfolios that one tree load reports for each partition and passes them to a
 * partition table. onSnapshot stores the delivered portfolio for its partition. onUpdate merges
 * the update into the stored portfolio, first creating an empty one if no snapshot came. Both pool
 * the contracts they receive by contract id. apply copies the collected portfolios under the
 * object's lock, then sets them and the pooled contracts on the table and refreshes it.
 */
package feature.partitions.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.partitions.CashBalance;
import feature.partitions.Model2;
import feature.partitions.PartitionTarget;
import feature.partitions.Portfolio;
import feature.partitions.Position;
import feature.partitions.TotalTableModelFactory;

import jclient.Contract2;

/**
 * Collects the portfolios of the partitions of one tree load: snapshots replace a partition's
 * portfolio, updates replace the changed positions in it. apply hands what was collected to the
 * table.
 */
class PartitionTreeTarget implements PartitionTarget {

    /**
     * Keeps partitions in the order their first snapshot or update arrived; this object's lock
     * guards it.
     */
    private final Map<Model2, Portfolio> portfolios = new LinkedHashMap<>();
    private final Map<Integer, Contract2> contracts = new ConcurrentHashMap<>();

    @Override
    public synchronized void onSnapshot(Model2 partition, Portfolio portfolio, Map<Integer, Contract2> contractById) {
        if (partition == null || portfolio == null) {
            return;
        }
        portfolios.put(partition, portfolio);
        addContracts(contractById);
    }

    @Override
    public synchronized void onUpdate(Model2 partition, TotalTableModelFactory update, Map<Integer, Contract2> contractById) {
        if (partition == null || update == null) {
            return;
        }
        addContracts(contractById);
        Portfolio portfolio = portfolios.get(partition);
        if (portfolio == null) {
            portfolio = new Portfolio(partition);
            portfolios.put(partition, portfolio);
        }
        // Merges by contract id: a position in the update replaces the stored one with the same
        // id, and stored positions missing from the update stay. For example, stored 1, 2 plus
        // update 2, 3 gives 1, the new 2, and 3.
        Map<Integer, Position> merged = new LinkedHashMap<>();
        for (Position p : portfolio.getPositions()) {
            merged.put(p.getConid(), p);
        }
        for (Position p : update.getPositions()) {
            merged.put(p.getConid(), p);
        }
        // Cash balances merge the same way, keyed by currency.
        Map<String, CashBalance> cash = new LinkedHashMap<>();
        for (CashBalance b : portfolio.getCashBalances()) {
            cash.put(b.getCurrency(), b);
        }
        for (CashBalance b : update.getCashBalances()) {
            cash.put(b.getCurrency(), b);
        }
        portfolio.applySnapshot(new ArrayList<>(merged.values()), new ArrayList<>(cash.values()));
    }

    @Override
    public void apply(PartitionTableModel table, PartitionTreeProcessor processor) {
        Map<Model2, Portfolio> copy;
        // Copying under the lock lets the table work run outside it while snapshots and updates
        // keep arriving.
        synchronized (this) {
            copy = new LinkedHashMap<>(portfolios);
        }
        PartitionTableModel.setLoadedPartitions(table, copy, contracts);
        PartitionTableModel.refreshPartitions(table);
    }

    private void addContracts(Map<Integer, Contract2> contractById) {
        if (contractById != null) {
            contracts.putAll(contractById);
        }
    }
}
