package feature.bot.statemachine;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.integratedticket.marketdepth.MarketDepthModel;

/**
 * The importer of one bot state updater: as soon as both sides of the tracked book show quotes
 * and no order contract is being looked up, the updater collects the state without waiting for
 * its timer; the timer only limits the wait.
 */
class StaticDynamicToggle extends MarketplaceImporter {

    private final BotStateUpdater updater;
    private final AtomicBoolean collected = new AtomicBoolean();

    StaticDynamicToggle(BotStateUpdater updater) {
        this.updater = updater;
    }

    @Override
    void depthChanged(MarketDepthModel model) {
        if (collected.get() || BotStateUpdater.getRefreshing(updater).get()) {
            return;
        }
        List<MarketDepthModel> depths = getDepths(this);
        if (depths.isEmpty() || !getPending(this).isEmpty()) {
            return;
        }
        for (MarketDepthModel depth : depths) {
            if (depth.getRowCount() == 0) {
                return;
            }
        }
        if (collected.compareAndSet(false, true)) {
            BotStateUpdater.refresh(updater, false);
        }
    }
}
