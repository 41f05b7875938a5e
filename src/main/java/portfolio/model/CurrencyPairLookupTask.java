/*
 * Passed to the symbol lookup for one pair name. When run, it calls requestPair, which dispatches
 * a CurrencyPairFailureTask for that pair.
 */
package portfolio.model;

class CurrencyPairLookupTask implements Runnable {
    final java.lang.String pair;
    final portfolio.model.CurrencyPairSubscription owner;

    CurrencyPairLookupTask(portfolio.model.CurrencyPairSubscription owner, java.lang.String pair) {
        this.owner = owner;
        this.pair = pair;
    }

    @Override
    public void run() {
        portfolio.model.CurrencyPairSubscription.requestPair(owner, pair);
    }
}
