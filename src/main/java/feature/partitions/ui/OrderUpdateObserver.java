package feature.partitions.ui;

import java.util.Observable;
import java.util.Observer;

/** Hears changes of the orders shown on a partition page and has the page refreshed. */
class OrderUpdateObserver implements Observer {

    private final PartitionOrdersPage page;

    OrderUpdateObserver(PartitionOrdersPage page) {
        this.page = page;
    }

    @Override
    public void update(Observable source, Object change) {
        PartitionOrdersPage.scheduleRefreshOn(page);
    }
}
