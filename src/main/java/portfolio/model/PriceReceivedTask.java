/*
 * Runs through the context's scheduler for each price answer. It applies a real price as the
 * contract's mark price, removes the contract from the shared pending set, and passes the market
 * data set to the callback when it finds that set empty.
 */
package portfolio.model;

class PriceReceivedTask implements Runnable {
    final PriceSubscription subscription;
    final double          price;

    PriceReceivedTask(PriceSubscription subscription, double price) {
        this.subscription = subscription;
        this.price        = price;
    }

    @Override
    public void run() {
        /* Double.MAX_VALUE marks a request that ended without a price */
        if(price != Double.MAX_VALUE) {
            ModelInstance.getMarkPriceFor(subscription.context, subscription.contract, price);
        }

        subscription.pending.remove(subscription.contract);

        if(subscription.pending.isEmpty()) {
        	ModelInstance.getLogger().debug("MarketData request completed\n {}", subscription.model);

            subscription.callback.execute(subscription.model);
        }
    }
}
