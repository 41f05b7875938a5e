/*
 * Answers one callback added to a currency pair subscription. With the sentinel present, it
 * returns null at once when both lookups have failed, or the quote when one is known. Otherwise
 * the callback is queued in the subscription's list, to be answered by a later result or failure
 * task.
 */
package portfolio.model;

class PairCompletionTask implements Runnable {
    final jalrotor.models.Callback callback;
    final portfolio.model.CurrencyPairSubscription owner;

    PairCompletionTask(portfolio.model.CurrencyPairSubscription owner, jalrotor.models.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        String[] sentinel = portfolio.model.ModelInstance.getSentinel();
        if (sentinel != null) {

            /**
             *  Both lookups completed and neither is correct.
             */
            if (portfolio.model.CurrencyPairSubscription.getErrorCount(owner) == 2) {
                this.callback.execute(null);
                return;
            }
            if (portfolio.model.CurrencyPairSubscription.getQuoteOf(owner) != null) {
                //noinspection unchecked
                this.callback.execute(portfolio.model.CurrencyPairSubscription.getQuoteOf(owner));
                return;
            }
        }
        //noinspection unchecked
        portfolio.model.CurrencyPairSubscription.getCallbacks(owner).add(callback);
    }
}
