/*
 * Receives portfolio snapshots and incremental updates for one partition and turns them into full
 * position lists for the owning PortfolioPositionTracker. Both callbacks hand their work to the
 * owner's executor. There, applySnapshot replaces the remembered combo set, and applyUpdate merges
 * changes over the owner's current positions and the remembered combos. Both ignore events once
 * this listener's partition is no longer the owner's current partition, so a listener left over
 * from an earlier subscription cannot overwrite newer state. The feed is created lazily on first
 * request and destroyed by close when it is Disposable.
 */
package feature.bot.statemachine;

import feature.partitions.ComboPosition;
import feature.partitions.PartitionListener;
import feature.partitions.PartitionSource;
import feature.partitions.Portfolio;
import feature.partitions.Position;
import feature.partitions.TotalTableModelFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import iserver.LicenseCheck;
import talnozo.Numeric;
import jutils.thread.Feed;
import jutils.thread.FeedListener;
import twslaunch.trader.common.Disposable;

class PortfolioFeedListener implements PartitionListener {
    private final PartitionSource partition;
    final PortfolioPositionTracker owner;
    private Feed<Object> feed;
    /**
     * Last known combo positions keyed by combo key. applyUpdate merges each update's combos onto
     * this map, because the owner's map keeps only live combos and cannot serve as the base.
     */
    private Map<Object, ComboPosition> combosByKey = new LinkedHashMap<>();

    PortfolioFeedListener(PortfolioPositionTracker owner, PartitionSource partition) {
        this.owner = owner;
        this.partition = partition;
    }

    public void close() {
        if (this.feed instanceof Disposable) {
            ((Disposable)this.feed).destroy();
        }

    }

    @Override
    public Feed<Object> createFeed(FeedListener<Object> listener) {
        // Creates the feed at most once, and only while the license check is enabled. Later calls
        // return the first feed and ignore the new listener; with licensing disabled and no feed
        // yet, this returns null.
        if (this.feed == null && LicenseCheck.getInstance().isEnabled()) {
            this.feed = LicenseCheck.getInstance().createFeed(listener, "BotApplicationContext.PortfolioMgr.Feed");
        }

        return this.feed;
    }

    @Override
    public void onSnapshot(Portfolio portfolio) {
        // The snapshot is captured and applied later on the context executor, not on the calling
        // thread.
        BotServices.executor(this.owner.context).execute(() -> {
            this.applySnapshot(portfolio);
        });
    }

    @Override
    public void onUpdate(TotalTableModelFactory portfolio) {
        BotServices.executor(this.owner.context).execute(() -> {
            this.applyUpdate(portfolio);
        });
    }

    @Override
    public void onExpired() {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    private void applyUpdate(TotalTableModelFactory portfolio) {
        // Drops the update when the partition was replaced, or when no snapshot has been applied
        // yet (positionsByConId stays null until setPositions runs and is nulled again on
        // unsubscribe).
        if (this.partition == this.owner.partition && this.owner.positionsByConId != null) {
            if (BotServices.log().isTraceEnabled()) {
                BotServices.log().trace("UPDATE for {} positions", portfolio.getPositions().size());
            }

            // Works on a copy so the owner's map is never mutated in place. For example, if the
            // owner holds conIds 1 and 2 and the update carries conId 2 with quantity 0 and conId
            // 3 with quantity 5, the result is 1 and 3.
            Map<Integer, Position> allPositions = new LinkedHashMap<>(this.owner.positionsByConId);
            for (Position position : portfolio.getPositions()) {
                Numeric posQty = position.getQuantity();
                if (posQty.isZero()) {
                    allPositions.remove(position.getConId());
                } else {
                    allPositions.put(position.getConId(), position);
                }
            }

            // Combo positions start from the last known set and apply this update on top
            Map<Object, ComboPosition> allComposites = new LinkedHashMap<>(this.combosByKey);
            for (ComboPosition composite : portfolio.getComboPositions()) {
                Numeric compoQty = composite.getQuantity();
                if (compoQty.isZero()) {
                    allComposites.remove(composite.getComboKey());
                } else {
                    allComposites.put(composite.getComboKey(), composite);
                }
            }

            // Zero-quantity combos were already removed above, and setPositions filters them
            // again.
            this.combosByKey = allComposites;
            this.owner.setPositions(new ArrayList<>(allPositions.values()), new ArrayList<>(allComposites.values()));
        }
    }

    private void applySnapshot(Portfolio portfolio) {
        // A snapshot is a full replacement. When two combos share a key, the later one wins in
        // combosByKey, and zero-quantity combos stay in this map even though setPositions filters
        // them out.
        if (this.partition == this.owner.partition) {
            BotServices.log().trace("SNAPSHOT for {} positions", portfolio.getPositions().size());

            Map<Object, ComboPosition> snapshotComposites = new LinkedHashMap<>();
            for (ComboPosition composite : portfolio.getComboPositions()) {
                snapshotComposites.put(composite.getComboKey(), composite);
            }
            this.combosByKey = snapshotComposites;

            this.owner.setPositions(portfolio.getPositions(), portfolio.getComboPositions());
        }
    }
}
