/*
 * Applies lookup results to a currency pair subscription. When the sentinel is present, it takes
 * the first returned contract as the quote if no valid quote is held yet, then delivers that quote
 * to every waiting callback and clears them.
 */
package portfolio.model;

import java.util.Iterator;

class CurrencyPairResultTask implements Runnable {
    final jsecdef.OrderBatch result;
    final portfolio.model.CurrencyPairSubscription owner;

    CurrencyPairResultTask(portfolio.model.CurrencyPairSubscription owner, jsecdef.OrderBatch result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        String[] sentinel = portfolio.model.ModelInstance.getSentinel();
        int size = result.size();
        if (sentinel != null) {
            // More than one match is only logged, and the first entry is still the one used below.
            if (size > 1)
                portfolio.model.CurrencyPairSubscription.getLogger().info("Error: should not return more than one FX pair: currency={}, base={}", portfolio.model.CurrencyPairSubscription.getCurrency(owner), portfolio.model.CurrencyPairSubscription.getTrader().getBaseCurrency());

            // A quote already set by the other ordering's lookup is kept. For example, if
            // "EUR.USD" resolved first, a later "USD.EUR" result does not replace it.
            if (jclient.Contract2.isInvalid(portfolio.model.CurrencyPairSubscription.getQuoteOf(owner))) {
                jsecdef.DerivativeCacheEntry entry = result.isEmpty()
                        ? null
                        : result.get(0);

                portfolio.model.CurrencyPairSubscription.setQuote(owner, entry != null ? portfolio.model.CurrencyPairSubscription.getClient().getContractFactory().create(entry) : null);
            }

            // An empty result leaves the quote null, so the callbacks stay queued for a later
            // result or for CurrencyPairFailureTask instead of being answered with nothing.
            if (jclient.Contract2.isInvalid(portfolio.model.CurrencyPairSubscription.getQuoteOf(owner)))
                return;
        } else if (size != 0) {
            return;
        }

        Iterator iterator = portfolio.model.CurrencyPairSubscription.getCallbacks(owner).iterator();
        while (iterator.hasNext()) {
            jalrotor.models.Callback callback = (jalrotor.models.Callback) iterator.next();
            //noinspection unchecked
            callback.execute(portfolio.model.CurrencyPairSubscription.getQuoteOf(owner));
            if (sentinel == null)
                return;
        }

        portfolio.model.CurrencyPairSubscription.getCallbacks(owner).clear();
    }
}
