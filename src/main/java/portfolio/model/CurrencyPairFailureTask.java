/*
 * Handles a failed lookup of one currency pair. It counts the failure on its subscription and,
 * when the count reaches two, logs the missing pair, notifies every waiting callback with null and
 * clears the list.
 */
package portfolio.model;

import java.util.Iterator;

class CurrencyPairFailureTask implements Runnable {
    final java.lang.String pair;
    final portfolio.model.CurrencyPairSubscription owner;

    CurrencyPairFailureTask(portfolio.model.CurrencyPairSubscription owner, java.lang.String pair) {
        this.owner = owner;
        this.pair = pair;
    }

    @Override
    public void run() {
        String[] sentinel = portfolio.model.ModelInstance.getSentinel();
        if (sentinel != null) {
            // Both pair orderings are looked up, so a count of 1 means the other lookup may still
            // succeed and nothing is sent. Only the second failure answers the callbacks, and a
            // third gives 3 and returns.
            if (portfolio.model.CurrencyPairSubscription.incrementErrors(owner) != 2)
                return;
            portfolio.model.CurrencyPairSubscription.getLogger().info("Error: can't find currency pair for " + pair);
        }

        Iterator iterator = portfolio.model.CurrencyPairSubscription.getCallbacks(owner).iterator();
        while (iterator.hasNext()) {
            jalrotor.models.Callback callback = (jalrotor.models.Callback) iterator.next();
            callback.execute(null);
            if (sentinel == null)
                return;
        }

        portfolio.model.CurrencyPairSubscription.getCallbacks(owner).clear();
    }
}
