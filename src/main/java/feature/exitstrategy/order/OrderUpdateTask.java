/*
 * Runnable run by an entry's delayed refresh timer to deliver an order update to that entry. In
 * attached mode it does nothing once the entry has been destroyed.
 */
package feature.exitstrategy.order;

class OrderUpdateTask implements Runnable {

    final ExitStrategyOrderEntry owner;

    OrderUpdateTask(ExitStrategyOrderEntry owner) {
        this.owner = owner;
    }

    public void run() {
        boolean throwable = ExitStrategyOrderEntry.isNotAttached();

        if (throwable || !(ExitStrategyOrderEntry.isDestroyed(owner))) {
            ExitStrategyOrderEntry.notifyOrderUpdated(owner);
        }
    }
}
