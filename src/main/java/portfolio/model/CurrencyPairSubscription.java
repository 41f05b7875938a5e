/*
 * Resolves the FX contract between one currency and the account's base currency by looking up both
 * pair orderings at once. Results arrive in onPairsReceived and are applied by
 * CurrencyPairResultTask, while the task handed to each lookup leads to CurrencyPairFailureTask;
 * both drain the shared callbacks list. Callers register through addCallback, whose
 * PairCompletionTask answers at once when the outcome is known and otherwise queues the callback.
 * The static accessors give those tasks access to the quote, the error count and the list.
 */
package portfolio.model;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class CurrencyPairSubscription implements jsecdef.OrderSubmitter {
    private static final Logger log = LogManager.getLogger(portfolio.model.CurrencyPairSubscription.class);

    private final String currency;
    private jclient.Contract2 quote;
    /**
     * Callbacks waiting for the quote. PairCompletionTask fills the list, and a result or the
     * second failure empties it.
     */
    private final List<jalrotor.models.Callback<jclient.Contract2>> callbacks = new ArrayList<>();
    /**
     * Failed lookups so far. Since two orderings are looked up, a value of 2 means neither pair
     * was found.
     */
    private int errorCount;

    public jclient.Contract2 getQuote() {
        return this.quote;
    }

    public CurrencyPairSubscription(String currency) {
        this.currency = currency;
        String base = getTrader().getBaseCurrency();
        // For currency "EUR" and base "USD", this looks up "EUR.USD" and then "USD.EUR", and the
        // first valid result supplies the quote.
        lookupPair(this.currency + "." + base);
        lookupPair(base + "." + this.currency);
    }

    public void addCallback(jalrotor.models.Callback<jclient.Contract2> callback) {
        getClient().invokeLater(new PairCompletionTask(this, callback));
    }

    private void lookupPair(String pairName) {
        jclient.selectmenu.SymbolLookup.lookup(pairName, null, this, new CurrencyPairLookupTask(this, pairName));
    }

    private void waitForPair(String pairName) {
        getClient().getDispatcher().dispatch(new CurrencyPairFailureTask(this, pairName));
    }

    @Override
    public void onPairsReceived(jclient.WatchlistSource source, jsecdef.OrderBatch result, jclient.LookupMode type) {
        getClient().getDispatcher().dispatch(new CurrencyPairResultTask(this, result));
    }

    @Override
    public Window getOwnerWindow() {
        return null;
    }

    static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    static trader.cm.BalanceService getTrader() {
        return getClient().getBalanceService();
    }

    static int getErrorCount(CurrencyPairSubscription subscription) {
        return subscription.errorCount;
    }

    static jclient.Contract2 getQuoteOf(CurrencyPairSubscription subscription) {
        return subscription.quote;
    }

    static List getCallbacks(CurrencyPairSubscription subscription) {
        return subscription.callbacks;
    }

    static void requestPair(CurrencyPairSubscription subscription, String pairName) {
        subscription.waitForPair(pairName);
    }

    static int incrementErrors(CurrencyPairSubscription subscription) {
        return ++subscription.errorCount;
    }

    static Logger getLogger() {
        return log;
    }

    static String getCurrency(CurrencyPairSubscription subscription) {
        return subscription.currency;
    }

    static jclient.Contract2 setQuote(CurrencyPairSubscription subscription, jclient.Contract2 quote) {
        subscription.quote = quote;
        return quote;
    }
}
