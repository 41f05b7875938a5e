package feature.blotter;

import jclient.TickListener;

/**
 * The tick listener of a blotter table: while subscribed the table takes its order's and prices'
 * ticks and redraws its row.
 */
class DataSource implements TickListener {
    private final BlotterTable2 table;
    private volatile boolean subscribed;

    DataSource(BlotterTable2 table) {
        this.table = table;
    }

    @Override
    public void subscribe() {
        if (subscribed) {
            return;
        }
        subscribed = true;
        table.fireChanged();
    }

    @Override
    public void unsubscribe() {
        subscribed = false;
    }

    boolean isSubscribed() {
        return subscribed;
    }
}
