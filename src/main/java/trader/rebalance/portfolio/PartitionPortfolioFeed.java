/*
 * Feeds one portfolio source into a FilteredPortfolioModel as a partition listener. A snapshot
 * registers the portfolio, requests its PnL fields and loads its positions through an aggregator
 * without combo aggregation. Once the positions are loaded, the data goes to the owner and, for a
 * non-inverted feed on an open portfolio, the portfolio is also added as a partition. Unfinished
 * partition events subscribe a PartitionPortfolioListener, and they are applied directly only for
 * non-inverted feeds.
 */
package trader.rebalance.portfolio;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.Model2;
import feature.partitions.PartitionContext2;
import feature.partitions.PartitionEvent;
import feature.partitions.PartitionListener;
import feature.partitions.PartitionObserver;
import feature.partitions.Portfolio;
import feature.partitions.PortfolioNode;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import jutils.thread.TaskCallable;
import jutils.thread.TaskFuture;


class PartitionPortfolioFeed
implements PartitionListener {
    private final Model2 source;
    private final FilteredPortfolioModel owner;
    private final boolean inverted;
    private final PartitionObserver listener = new PartitionPortfolioListener(this);

    @Override
    public TaskFuture<Object> schedule(TaskCallable<Object> task) {
        // Always returns null; a task passed here is neither run nor tracked by this class.
        return null;
    }

    private Model2 getSource() {
        return source;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean showsPartitions() {
        String[] stringArray = PortfolioTableModel.guard();
        // With a null guard, partitions are shown only when the feed is not inverted.
        boolean bl = this.inverted;
        if (stringArray == null) {
            bl = !bl;
        }
        return bl;
    }

    private PartitionPortfolioFeed(FilteredPortfolioModel owner, Model2 source, boolean inverted) {
        this.source = source;
        this.owner = owner;
        this.inverted = inverted;
    }

    @Override
    public void onSnapshot(Portfolio portfolio) {
        FilteredPortfolioModel.registerPortfolio(owner, portfolio, inverted);
        portfolio.requestFields(EnumSet.copyOf(FilteredPortfolioModel.PNL_KINDS), null);
        // The map is handed to loadPositions, and the same instance reaches onPositionsLoaded
        // through the callback.
        HashMap map = new HashMap<>();
        FilteredPortfolioModel.getPositionService().getAggregator(portfolio.getAccountKey(), ComboPositionAggregation.NONE, PartitionContext2.DEFAULT).loadPositions(portfolio.getPositions(), map, () -> onPositionsLoaded(portfolio, map));
    }

    @Override
    public void onEvent(PartitionEvent partitionEvent) {
        String[] guard = PortfolioTableModel.guard();
        boolean done = partitionEvent.isDone();
        if (guard == null) {
            // Finished events are ignored; other events get the listener subscribed on the
            // dispatcher even when the event itself is not applied.
            if (done) {
                return;
            }
            partitionEvent.subscribe(FilteredPortfolioModel.getDispatcher(), listener);
            done = showsPartitions();
        }
        if (!done) {
            return;
        }
        FilteredPortfolioModel.applyEvent(owner, partitionEvent, inverted);
    }

    @Override
    public void onExpired() {
    }

    @Override
    public String toString() {
        return "PartitionPortfolioTableModel feed for " + source;
    }

    private void onPositionsLoaded(Portfolio portfolio, Map map) {
        String[] guard = PortfolioTableModel.guard();
        FilteredPortfolioModel.applyPortfolioData(owner, portfolio, map, inverted);
        if (guard == null) {
            // A partition is added only for a non-inverted feed on a portfolio that is not closed,
            // and the cast needs that portfolio to be a PortfolioNode.
            if (showsPartitions() && !portfolio.isClosed()) {
                FilteredPortfolioModel.addPartition(owner, (PortfolioNode) portfolio, inverted);
            }
        }
        // onDataLoaded runs after each load, whether or not a partition was added.
        owner.onDataLoaded();
    }

    /**
     * These static accessors let PartitionPortfolioListener reach the feed's source, owner and
     * inverted flag.
     */
    static Model2 sourceOf(PartitionPortfolioFeed feed) {
        return feed.getSource();
    }

    PartitionPortfolioFeed(FilteredPortfolioModel owner, Model2 source, boolean inverted, FeedAccess access) {
        this(owner, source, inverted);
    }

    static boolean isInverted(PartitionPortfolioFeed feed) {
        return feed.inverted;
    }

    static FilteredPortfolioModel ownerOf(PartitionPortfolioFeed feed) {
        return feed.owner;
    }
}
