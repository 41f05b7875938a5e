/*
 * Gathers an account's tradable positions, their contracts and their mark prices, and turns them
 * into holdings weighted by the account's net liquidation value. fetchPartitions sends an
 * account-currency request and then waits up to 10 seconds on a shared future. onCurrency
 * subscribes to the partition and registers a PortfolioListener, which runs prepareConids and
 * requestContracts. A contract batch is loaded when the cache misses, a price snapshot arrives
 * through PriceSnapshotCallback, and buildPartitions then completes the future. The callback
 * classes reach the partitioner's private state and steps through package-level static accessors.
 */
package feature.folio.sleeveapi;

import feature.benchmarker.snapshot.MarketSnapshot;
import feature.benchmarker.snapshot.MarketSnapshotEntry;
import feature.benchmarker.snapshot.PriceSnapshotRequest;
import feature.benchmarker.snapshot.PricesSnapshot;
import feature.benchmarker.snapshot.SnapshotSubscription;
import feature.combo.position.ComboPositionAggregation;
import feature.partitions.DestinationTreeModel;
import feature.partitions.Model2;
import feature.partitions.PartitionProvider;
import feature.partitions.PartitionSource;
import feature.partitions.Portfolio;
import feature.partitions.Position;
import feature.partitions.SaveTargetsButton;
import feature.pb.data.PartitionGroup;
import feature.pb.data.PartitionNlv;
import feature.pb.data.PartitionPosition;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.Contract2;

import jcolumn.AbstractPositionColumn;
import jcolumn.portfolio.PositionView;

import talrenex.AccountTradingSummary;
import talrenex.calc.CalcResult;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import talnozo.Fraction;
import talnozo.Numeric;

import jtable.row.PositionCalculator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils2;

public class SleevePartitioner {
    private static final Logger logger = LogManager.getLogger(SleevePartitioner.class);
    
    private final ClientContext client;
    
    private final Model2 partitionSpec;
    
    private final PartitionProvider getSource() { return source.getPartitionProvider(); }
    private final SleeveSource source;
    private final ClientContext getClient() { return client; }
    
    /**
     * Set by triggerReload. completeIfReady checks it so that no stage starts after
     * fetchPartitions has released the listener.
     */
    private final AtomicBoolean reloadRequested = new AtomicBoolean(false);
    
    /**
     * Completed TRUE by buildPartitions on success, and FALSE by the failure paths here and in
     * PortfolioListener.
     */
    private final CompletableFuture<Boolean> resultFuture = new CompletableFuture<>();
    
    private final SaveTargetsButton pendingRequests = new SaveTargetsButton();
    
    /**
     * Filled by prepareConids with positions whose isTradable is true. These are the only
     * positions that buildPartitions turns into holdings.
     */
    private final List<Position> tradablePositions = new ArrayList<>();
    /**
     * Maps each conid to the position's quantity from the snapshot.
     */
    private final Map<Integer, Numeric> conidPrices = new HashMap<>();
    private final Map<Integer, CalcResult> conidValues = new HashMap<>();
    /**
     * Keeps insertion order. Cache hits from requestContracts and batch-loaded contracts from
     * ContractBatchListener are stored here, and its values feed the price snapshot request.
     */
    private final Map<Integer, Contract2> contracts = new LinkedHashMap<>();
    /**
     * Holdings appended by buildPartitions and returned by fetchPartitions on success.
     */
    private final List<SleeveHolding> results = new ArrayList<>();

    private volatile String accountId;
    private volatile PartitionSource partitionSubscription;
    private volatile DestinationTreeModel listener;
    private volatile Portfolio snapshot;
    private volatile boolean ready;
    
    /**
     * The conids still to be resolved to contracts: the snapshot's conids without the non-tradable
     * ones.
     */
    private volatile List<Integer> conids;
    
    private volatile SnapshotSubscription snapshotSubscription;
    private volatile MarketSnapshot marketSnapshot;
    private volatile PartitionNlv partitionData;
    
    
    
    public SleevePartitioner(ClientContext client, AccountSpec spec, SleeveSource source) {
        this.client = client;
        partitionSpec = new Model2(spec);
        this.source = source;
    }

    /**
     * Blocks the caller for at most 10 seconds. A timeout or any exception from get is logged and
     * leaves the result null.
     */
    public NlvAndModelHoldings fetchPartitions() {
        getSource().requestAccountCurrency(partitionSpec.getAccount(), new CurrencyCallback(this));
        String[] runtimeArgs = getRuntimeArgs();
        
        // then block on the future.
        Boolean r = null;
        try {
            r = resultFuture.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            logger.catching(e);
        }
        Boolean expected = r;
        // When the runtime arguments are unset, the result is compared against TRUE. A missing or
        // FALSE result therefore returns the NLV data as far as it was computed, possibly null,
        // with an empty holding list.
        if (runtimeArgs == null) {
            if (r == null) {
                r = Boolean.FALSE;
            }
            // the listener is released whether or not a result arrived
            triggerReload();
            expected = Boolean.TRUE;
        }
        
        if (expected.equals(r)) {
            return new NlvAndModelHoldings(partitionData, results);
            
        } else {
            return new NlvAndModelHoldings(partitionData, Collections.emptyList());
        }
    }
    
    
    /**
     * Subscribes to the partition without combo aggregation, creates the PortfolioListener and
     * registers both with pendingRequests. triggerReload can only remove the listener after this
     * subscription exists.
     */
    private void onCurrency() {
        final PortfolioObserver hd = source.getPortfolioObserver();
        partitionSubscription = getSource().subscribe(partitionSpec, ComboPositionAggregation.NONE,
                new SubInner(this));
        
        listener = new PortfolioListener(this, hd);
        
        pendingRequests.register(partitionSubscription, listener);
    }
    
    /**
     * Copies the snapshot's conids, drops the non-tradable ones from the copy and keeps the
     * tradable positions. Every conid, tradable or not, still has its quantity and its TRADES-view
     * calculation recorded.
     */
    private void prepareConids() {
        String[] runtimeArgs = getRuntimeArgs();
        conids = new ArrayList<>(snapshot.getConids());
        for (Integer conid : snapshot.getConids()) {
            final Position p = snapshot.getPosition(conid.intValue());
            if (runtimeArgs == null) {
                if (p.isTradable()) {
                    tradablePositions.add(p);
                } else {
                    // The argument is an Integer, so List.remove(Object) deletes that conid value
                    // rather than an index.
                    conids.remove(Integer.valueOf(p.getConid()));
                }
            }
            conidPrices.put(conid, p.getQuantity());
            conidValues.put(conid, p.calculate(ComboPositionAggregation.NONE, PositionView.TRADES));
            if (runtimeArgs != null) {
                break;
            }
        }
    }
    
    /**
     * Splits the conids into two groups. Contracts already in the client cache are stored
     * directly, and unknown ones are queued as conid/exchange pairs with ANYEXCH.
     */
    private void requestContracts() {
        String[] runtimeArgs = getRuntimeArgs();
        final ArConidExchangePair contractSurrogates = new ArConidExchangePair();
        for (Integer conid : conids) {
            final Contract2 contract2 = getClient().getContractCache().get(conid.intValue());
            if (runtimeArgs == null) {
                if (Contract2.isUnknown(contract2)) {
                    contractSurrogates.add(new ConidExchangePair(conid.intValue(), "ANYEXCH"));
                } else {
                    contracts.put(conid, contract2);
                }
            }
            if (runtimeArgs != null) {
                break;
            }
        }
        
        // nothing left to look up: go straight to the prices
        if (CollectionUtils2.isEmpty(contractSurrogates)) {
            // When the runtime arguments are unset, returning here keeps the empty batch from also
            // being loaded, so the price snapshot is requested only from this point.
            requestPriceSnapshot();
            if (runtimeArgs == null) {
                return;
            }
        }
        
        // ContractBatchListener adds the loaded contracts and then requests the price snapshot, so
        // in this branch the prices wait for the batch.
        getClient().getServices().getContractLoader().load(contractSurrogates, new ContractBatchListener(this));
    }
    
    private void requestPriceSnapshot() {
        // request the mark prices for all contracts in "contracts"
        final PriceSnapshotRequest snapRequest = new PriceSnapshotRequest(PricesSnapshot.Type.MARK, contracts.values());
        // The subscription is stored before it starts so that PriceSnapshotCallback can stop it
        // when the snapshot arrives.
        snapshotSubscription = new SnapshotSubscription(snapRequest, new PriceSnapshotCallback(this));
        snapshotSubscription.start();
    }
    
    private void buildPartitions() {
        String[] runtimeArgs = getRuntimeArgs();
        partitionData = PartitionGroup.computeNlv(marketSnapshot, accountId, snapshot, tradablePositions);
        if (runtimeArgs != null) {
            resultFuture.complete(Boolean.FALSE);
            return;
        }
        // A null result, the PartitionNlv.USD constant or an empty result counts as a failed NLV
        // lookup and completes the future with FALSE.
        if (partitionData == null || partitionData == PartitionNlv.USD ||
                partitionData.isEmpty()) {
            logger.error("SleevePartition: Error getting Total NLV for {}", partitionSpec.getAccount());
            resultFuture.complete(Boolean.FALSE);
            return;
        }
        
        final List<SleeveHolding> holdings = new ArrayList<>();
        final double totalNlv = partitionData.getTotalValue();
        for (Position p : tradablePositions) {
            final AccountTradingSummary aSum = PositionCalculator.getAccountSummaryIn(partitionSpec.getAccount(),
                    client);
            final MarketSnapshotEntry snapshotEntry = marketSnapshot.getEntry(p.getConid());
            // A position with no snapshot entry falls back to its loaded contract. If that contract
            // is unknown, the position gets CalcResult.EMPTY and a multiplier of 1.00.
            final Contract2 contract = snapshotEntry == null
                    ? contracts.get(Integer.valueOf(p.getConid()))
                    : snapshotEntry.getContract();
            
            final CalcResult cr = Contract2.isUnknown(contract)
                    ? CalcResult.EMPTY
                    : aSum.calculate(contract, ComboPositionAggregation.NONE);
            // USD-priced contracts keep their average price as is, and other contracts pass it
            // through convertPrice. An invalid calculation puts Double.MAX_VALUE in its place.
            final double avgPriceInUSD = CalcResult.isValid(cr)
                    ? contract.isUsdPriced() ? cr.getAveragePrice() : AbstractPositionColumn.convertPrice(cr.getAveragePrice(), contract)
                    : Double.MAX_VALUE;
            // findPosition must return an entry for every tradable conid, because its result is
            // used without a null check.
            final PartitionPosition valuePosition = partitionData.findPosition(Integer.valueOf(p.getConid()));
            final double marketValue = valuePosition.getMarketValue();
            final double positionAmt = valuePosition.getPositionAmount();
            // The weight is the position's share of total NLV. A market value of 2500 against a
            // total of 10000 gives 0.25.
            final double weight = marketValue / totalNlv;
            final double amountMultiplier = Contract2.isUnknown(contract) ? 1.00 : contract.getAmountMultiplier();
            holdings.add(new SleeveHolding(
                    p.getConid(),
                    contract,
                    amountMultiplier,
                    avgPriceInUSD,
                    positionAmt,
                    weight,
                    marketValue,
                    new Fraction(p.getQuantity()),
                    p.getCurrency()));
        }
        
        // Holdings are collected in a local list and appended only after the whole loop finishes,
        // so an exception partway through leaves results unchanged.
        results.addAll(holdings);
        
        logger.info("SleevePartition: SUCCESS for {}", partitionSpec.getAccount());
        resultFuture.complete(Boolean.TRUE);
    }
    
    /**
     * When the runtime arguments are unset, getAndSet makes the removal happen at most once: the
     * first call sets the flag and removes the listener, and later calls return. The removal is
     * skipped if onCurrency never created a subscription.
     */
    private void triggerReload() {
        String[] runtimeArgs = getRuntimeArgs();
        if (runtimeArgs == null && reloadRequested.getAndSet(true)) return;
        
        if (partitionSubscription != null) partitionSubscription.removeListener(listener, true);
    }

    /**
     * These static accessors let the callback classes read and change a given partitioner's
     * private state and run its private steps.
     */
    static String setAccountId(SleevePartitioner owner, String accountId) {
        owner.accountId = accountId;
        return accountId;
    }

    static void runOnCurrency(SleevePartitioner owner) {
        owner.onCurrency();
    }

    static Model2 getPartitionSpec(SleevePartitioner owner) {
        return owner.partitionSpec;
    }

    static Logger getLogger() {
        return logger;
    }

    static CompletableFuture<Boolean> getResultFuture(SleevePartitioner owner) {
        return owner.resultFuture;
    }

    static Portfolio setSnapshot(SleevePartitioner owner, Portfolio snapshot) {
        owner.snapshot = snapshot;
        return snapshot;
    }

    static Portfolio getSnapshot(SleevePartitioner owner) {
        return owner.snapshot;
    }

    static AtomicBoolean getReloadRequested(SleevePartitioner owner) {
        return owner.reloadRequested;
    }

    static boolean isReady(SleevePartitioner owner) {
        return owner.ready;
    }

    static boolean setReady(SleevePartitioner owner, boolean ready) {
        owner.ready = ready;
        return ready;
    }

    static void runPrepareConids(SleevePartitioner owner) {
        owner.prepareConids();
    }

    static void runRequestContracts(SleevePartitioner owner) {
        owner.requestContracts();
    }

    static Map<Integer, Contract2> getContracts(SleevePartitioner owner) {
        return owner.contracts;
    }

    static void runRequestPriceSnapshot(SleevePartitioner owner) {
        owner.requestPriceSnapshot();
    }

    static SnapshotSubscription getPriceSnapshot(SleevePartitioner owner) {
        return owner.snapshotSubscription;
    }

    static MarketSnapshot setMarketSnapshot(SleevePartitioner owner, MarketSnapshot marketSnapshot) {
        owner.marketSnapshot = marketSnapshot;
        return marketSnapshot;
    }

    static void runBuildPartitions(SleevePartitioner owner) {
        owner.buildPartitions();
    }

    /**
     * A process-wide setting shared by every instance and read by the steps and callbacks in this
     * package. A null value, which the static initializer sets, selects the path taken by each "==
     * null" check.
     */
    public static void setRuntimeArgs(String[] runtimeArgs) {
      SleevePartitioner.runtimeArgs = runtimeArgs;
    }
    

    public static String[] getRuntimeArgs() {
      return runtimeArgs;
    }
    private static String[] runtimeArgs = null;
  
    private static Exception checkedException(Exception x)
    {
        return x;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
  {
        throw (T)t;
    }

  static {
    setRuntimeArgs((String[])null);
  }
}
