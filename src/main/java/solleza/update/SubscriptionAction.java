package solleza.update;

import java.util.logging.Level;

import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;

import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;

import solleza.data.ChartData;
import solleza.settings.SettingsType;

/**
 * The five-second bar subscription of one kind for a FiveSecBarUpdater: checks each bar and
 * passes it to the updater unless the updater's subscription is suspended. Without live updates only closed bars are passed; bars older than
 * the last one received mean the source started over, and the updater checks its subscriptions.
 */
class SubscriptionAction {

    private final FiveSecBarUpdater updater;
    private final Contract2 contract;
    private final boolean live;
    private final SettingsType type;
    private final TwsGraphSettings record;
    private final AwayConnectionListener connectionListener;
    private final SeriesEntry lastReceived;
    private final MarketplaceReimportCallback reimportCallback;

    SubscriptionAction(FiveSecBarUpdater updater, Contract2 contract, boolean live, SettingsType type,
            TwsGraphSettings record, AwayConnectionListener connectionListener, SeriesEntry lastReceived,
            MarketplaceReimportCallback reimportCallback) {
        this.updater = updater;
        this.contract = contract;
        this.live = live;
        this.type = type;
        this.record = record;
        this.connectionListener = connectionListener;
        this.lastReceived = lastReceived;
        this.reimportCallback = reimportCallback;
    }

    Contract2 getContract() {
        return contract;
    }

    SettingsType getType() {
        return type;
    }

    /** Regular hours only, as the graph is drawn or the contract trades. */
    boolean isRth() {
        return (record != null && record.isRthOnly()) || (contract != null && contract.isRth());
    }

    void onBar(ChartData bar) {
        if (bar == null || updater.isSuspended()) {
            return;
        }
        if (!lastReceived.accept(bar)) {
            LogUtils.log(SubscriptionAction.class, DebugArea.UPDATE, Level.FINE, this, "Bar before the last received", bar);
            reimportCallback.run();
            return;
        }
        if (!live && !bar.isClosed()) {
            return;
        }
        FiveSecBarUpdater.forwardUpdate(updater, FiveSecBarUpdater.getChartWindow(updater), bar);
    }

    void onConnectionChanged(boolean connected) {
        if (connected) {
            connectionListener.onConnected();
        } else {
            connectionListener.onDisconnected();
        }
    }

    @Override
    public String toString() {
        return "5sec[" + type + " " + contract + "]";
    }
}
