package trader.option.combo;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;

import trader.common.data.DataCallback;
import trader.common.data.DataSource;

/**
 * The top of book subscription of the contract a combo is quoted on. Data of the contract goes to
 * the target; an update moves the subscription to another contract and keeps its side.
 */
class ComboQuoteSubscription implements DataCallback {

    private final DataSource target;
    private volatile Contract2 contract;
    private volatile char side;
    private volatile boolean cancelled;

    ComboQuoteSubscription(final Contract2 contract, final DataSource target) {
        this.target = target;
        this.contract = contract;
        subscribe(contract);
    }

    @Override
    public void onData(final Contract2 data) {
        if (!this.cancelled) {
            this.target.onQuote(data);
        }
    }

    @Override
    public void update(final Contract2 next, final char side) {
        this.side = side;
        if (this.cancelled || Contract2.isSame(this.contract, next)) {
            return;
        }
        unsubscribe(this.contract);
        this.contract = next;
        subscribe(next);
    }

    /** Ends the subscription; later data is dropped. */
    void cancel() {
        this.cancelled = true;
        unsubscribe(this.contract);
    }

    Contract2 getContract() {
        return this.contract;
    }

    /** The side the contract trades in the combo, as its FIX code; 0 until one was given. */
    char getSide() {
        return this.side;
    }

    boolean isCancelled() {
        return this.cancelled;
    }

    private static void subscribe(final Contract2 contract) {
        ClientContext session = ClientContext.getInstance();
        if (session != null && !Contract2.isEmpty(contract)) {
            session.getContractRegistry().subscribe(contract, MarketDataType.TOP);
        }
    }

    private static void unsubscribe(final Contract2 contract) {
        ClientContext session = ClientContext.getInstance();
        if (session != null && !Contract2.isEmpty(contract)) {
            session.getContractRegistry().unsubscribe(contract, MarketDataType.TOP);
        }
    }
}
