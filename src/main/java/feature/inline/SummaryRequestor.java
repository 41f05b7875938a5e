/*
 * Follows a model's position partitions through the "PortfolioPartitionMgr" service and answers
 * lookups from the latest partition table. The constructor only obtains the partition source.
 * start, or requestPositions, subscribes a TotalValuesListener, and each of its updates stores the
 * partition table here. stop, or dispose, destroys that table, unsubscribes and sets the disposed
 * flag that the listener checks. Every lookup returns null until the first update has arrived.
 */
package feature.inline;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.ClickTraderTableModel;
import feature.partitions.Model2;
import feature.partitions.ModelStore;
import feature.partitions.Partition;
import feature.partitions.PartitionContext2;
import feature.partitions.PartitionListener;
import feature.partitions.PartitionSource;
import feature.partitions.PortfolioPartitionPnLKind;
import feature.partitions.SummaryRefresher;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;

import jfix.ColumnFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.TransparentPanelFactory;

/**
 * Handles model pnl partition queries and lookups for the total values.
 */
public class SummaryRequestor implements TransparentPanelFactory {
    private static final Logger logger = LogManager.getLogger(SummaryRequestor.class);

    /**
     * PnL values requested from every partition table the listener receives; one set is shared by
     * all instances.
     */
    private static final EnumSet<PortfolioPartitionPnLKind> pnlKinds = EnumSet.of(PortfolioPartitionPnLKind.DAILY_PNL,
            PortfolioPartitionPnLKind.DAILY_TODAY_ONLY_PNL, PortfolioPartitionPnLKind.REALIZED_PNL,
            PortfolioPartitionPnLKind.UNREALIZED_PNL, PortfolioPartitionPnLKind.MARKET_VALUE);

    private final Model2 pnlSource;

    /**
     * Written by TotalValuesListener on each update, replacing the previous table; null before the
     * first one.
     */
    private ClickTraderTableModel partitions;

    private final SummaryRefresher partitionKey;

    private final PartitionListener listener = new TotalValuesListener(this);
    private final PartitionSource subscription;

    /**
     * Set last in dispose; once it is true, the listener ignores further updates and reports
     * itself disposed.
     */
    private final AtomicBoolean disposed = new AtomicBoolean(false);

    private static ClientContext getPartitionMgr(){
        return ClientContext.getInstance();
    }
    private static ModelStore getPartitionMgrRef(){
        // The registered service is cast to ModelStore, so a service of another type throws
        // ClassCastException when the constructor runs.
        return (ModelStore)getPartitionMgr().getServices().lookup("PortfolioPartitionMgr");
    }

    public SummaryRequestor(Model2 pnlSource, SummaryRefresher partitionKey) {
        this.pnlSource = pnlSource;
        this.partitionKey = partitionKey;
        // Subscribing is left to requestPositions, so no updates flow until start is called.
        this.subscription = getPartitionMgrRef().getSource(pnlSource, ComboPositionAggregation.NONE, PartitionContext2.DEFAULT);
    }

    public void dispose(){
        if(partitions != null){
            partitions.destroy();
        }
        subscription.unsubscribe(listener, true);
        disposed.set(true);
    }

    public void requestPositions(){
        logger.debug("Request positions for total values provider for {}", pnlSource);
        subscription.subscribe(listener);
    }

    /** Starts following the model's positions; the refresher is told of each update. */
    public void start() {
        requestPositions();
    }

    /** Stops following the model's positions for good. */
    public void stop() {
        dispose();
    }

    /** The partition with the model's latest total values; null before the first update. */
    public Partition getLatestData() {
        return getTotalPartition();
    }

    @Override
    public Partition findPartition(String key) {
        if(partitions == null) return null;
        return partitions.findByKey(key);
    }

    @Override
    public Partition findPartitionWith(String field, ColumnFilter filter) {
        if(partitions == null) return null;
        return partitions.findMatching(field, filter);
    }

    /**
     * Returns the total partition of the latest table, the one the listener has given the
     * refresher to.
     */
    @Override
    public Partition getTotalPartition() {
        if(partitions == null) return null;
        return partitions.getTotal();
    }

    private void setPartitions(ClickTraderTableModel partitions) {
        this.partitions = partitions;
    }

    @Override
    public String toString() {
        return "ModelTotalValuesProvider  for " + pnlSource;
    }

    // Accessors used by TotalValuesListener
    static AtomicBoolean getDisposedFlag(SummaryRequestor requestor) {
        return requestor.disposed;
    }

    static void setPartitions(SummaryRequestor requestor, ClickTraderTableModel partitions) {
        requestor.setPartitions(partitions);
    }

    static EnumSet<PortfolioPartitionPnLKind> getPnlKinds() {
        return pnlKinds;
    }

    static SummaryRefresher getPartitionKey(SummaryRequestor requestor) {
        return requestor.partitionKey;
    }

    static Model2 getPnlSource(SummaryRequestor requestor) {
        return requestor.pnlSource;
    }
}
