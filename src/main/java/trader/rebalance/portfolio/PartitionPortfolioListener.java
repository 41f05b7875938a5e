/*
 * Applies position slots from partition events to the feed's owner, using the feed's inverted
 * flag. Slots that still need loading are first loaded through the aggregator and applied in its
 * callback; slots that are ready are applied at once.
 */
package trader.rebalance.portfolio;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.PartitionContext2;
import feature.partitions.PartitionEvent;
import feature.partitions.PartitionObserver;
import feature.partitions.PositionSlots;

class PartitionPortfolioListener
implements PartitionObserver {
    final PartitionPortfolioFeed feed;

    PartitionPortfolioListener(PartitionPortfolioFeed feed) {
        this.feed = feed;
    }

    @Override
    public void onPositions(PartitionEvent event, PositionSlots slots) {
        String[] guard = PortfolioTableModel.guard();
        if (slots.needsLoad()) {
            FilteredPortfolioModel.getPositionService().getAggregator(event.getAccountKey(), ComboPositionAggregation.NONE, PartitionContext2.DEFAULT).loadSlots(slots, () -> applyLoaded(event, slots));
            // Returning here stops the slots from being applied twice, once now while still
            // unloaded and again in the callback.
            if (guard == null) return;
        }
        FilteredPortfolioModel.applySlots(PartitionPortfolioFeed.ownerOf(feed), event, slots, PartitionPortfolioFeed.isInverted(feed));
    }

    private void applyLoaded(PartitionEvent event, PositionSlots slots) {
        FilteredPortfolioModel.applySlots(PartitionPortfolioFeed.ownerOf(feed), event, slots, PartitionPortfolioFeed.isInverted(feed));
    }
}
