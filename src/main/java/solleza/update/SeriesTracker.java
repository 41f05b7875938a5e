package solleza.update;

import java.util.function.Consumer;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.Subscribable;

import jutils.StringUtils;

import solleza.freechartbridge.FreeChartBridge;
import solleza.settings.BidAskSettings;

/**
 * Follows one side (bid or ask) of a contract's quote for the line that draws it. The tracker is
 * ready while a valid quote of its side is known: a valid price, and for a contract not tracked by
 * its RIC a valid size too. When it becomes ready its updater is asked to hand out its
 * subscriptions again.
 */
class SeriesTracker implements Subscribable, Consumer<InstrumentState> {

    private final LineUpdater owner;
    private final FreeChartBridge line;
    private final Contract2 contract;
    private final boolean ric;
    private final BidAskSettings.Side side;

    private InstrumentState state;
    private volatile boolean ready;
    private boolean destroyed;

    SeriesTracker(LineUpdater owner, FreeChartBridge line, Contract2 contract, boolean ric, BidAskSettings.Side side) {
        this.owner = owner;
        this.line = line;
        this.contract = contract;
        this.ric = ric;
        this.side = side;
    }

    public boolean isReady() {
        return ready;
    }

    /** Starts following the quote. */
    public void start() {
        attach();
    }

    public void stop() {
        detach();
    }

    @Override
    public void subscribe() {
        attach();
    }

    @Override
    public void desubscribe() {
        detach();
    }

    @Override
    public void destroy() {
        synchronized (this) {
            destroyed = true;
        }
        detach();
    }

    /** Takes each change of the contract's state: checks whether the side's quote is known. */
    @Override
    public void accept(InstrumentState changed) {
        check(changed);
    }

    private void attach() {
        InstrumentState current;
        synchronized (this) {
            if (destroyed || state != null) {
                return;
            }
            state = owner.getSubscription();
            current = state;
        }
        if (current != null) {
            current.addUpdateListener(this);
            check(current);
        }
    }

    private void detach() {
        InstrumentState current;
        synchronized (this) {
            current = state;
            state = null;
            ready = false;
        }
        if (current != null) {
            current.removeUpdateListener(this);
        }
    }

    private void check(InstrumentState s) {
        boolean bid = side == BidAskSettings.Side.BID;
        double price = bid ? s.getBid() : s.getAsk();
        long size = bid ? s.getBidSize() : s.getAskSize();
        boolean now = StringUtils.isValidPrice(price) && (ric || StringUtils.isValid(size));
        boolean became = now && !ready;
        ready = now;
        if (became) {
            owner.renewPeriods();
        }
    }

    @Override
    public String toString() {
        return "tracker[" + side + "," + line.getName() + "," + contract.getKey() + (ric ? ",ric" : "") + "]";
    }
}
