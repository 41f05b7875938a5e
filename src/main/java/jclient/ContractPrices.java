package jclient;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.marketdata.MarketDataType;

/**
 * The prices of a contract as an order is priced with them: a request subscribes the contract's
 * quotes and runs its callback once a price of the asked type is there, or when it times out.
 * A combo is priced from its legs.
 */
public class ContractPrices {
    private static final long POLL_MS = 100;

    private final Contract2 contract;
    private volatile PriceType type = PriceType.BIDASK_MIDPOINT;

    public ContractPrices( Contract2 contract) {
        this.contract = contract;
    }

    /**
     * Subscribes the quotes the price is made of and runs the callback once the price of the type
     * is known, or after timeoutMs at the latest.
     */
    public void request( PriceType type, Record.PriceUsage usage, int timeoutMs, Runnable callback) {
        this.type = type == null ? PriceType.BIDASK_MIDPOINT : type;
        ClientContext session = ClientContext.getInstance();
        if ( contract.isCombo()) {
            for ( jalrorio.ComboLeg leg : contract.getLegs()) {
                if ( !Contract2.isEmpty( leg.getContract())) {
                    session.getContractRegistry().subscribe( leg.getContract(), MarketDataType.TOP);
                }
            }
        } else {
            session.getContractRegistry().subscribe( contract, MarketDataType.TOP);
        }
        long deadline = System.currentTimeMillis() + Math.max( 0, timeoutMs);
        AtomicReference<ScheduledFuture<?>> task = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        task.set( session.getExecutor().scheduleWithFixedDelay( () -> {
            if ( ( !Double.isNaN( getPrice( usage)) || System.currentTimeMillis() >= deadline) && done.compareAndSet( false, true)) {
                ScheduledFuture<?> f = task.get();
                if ( f != null) {
                    f.cancel( false);
                }
                callback.run();
            }
        }, 0, POLL_MS, TimeUnit.MILLISECONDS));
        if ( done.get()) {
            task.get().cancel( false);
        }
    }

    /**
     * The value of a computed contract from its components' current prices; Double.MAX_VALUE
     * while a component has no price or the contract has no components.
     */
    public double getIndexPrice() {
        if ( Contract2.isNull( contract)) {
            return Double.MAX_VALUE;
        }
        InstrumentState state = contract.getState();
        return state == null ? Double.MAX_VALUE : state.getIndexData().getCalculator().calculate( state.getParameters());
    }

    /** The price of the type last asked for; NaN while a price it is made of is missing. */
    public double getPrice( Record.PriceUsage usage) {
        if ( !contract.isCombo()) {
            return priceOf( contract);
        }
        double total = 0;
        for ( jalrorio.ComboLeg leg : contract.getLegs()) {
            double p = priceOf( leg.getContract());
            if ( Double.isNaN( p)) {
                return Double.NaN;
            }
            total += ( leg.isBuy() ? 1 : -1) * leg.getRatio() * p;
        }
        return total;
    }

    /** The contract's market data state a subscriber with the keep-alive preference reads; null without one. */
    private InstrumentState stateFor( jclient.record.KeepAlivePreference preference) {
        if ( Contract2.isNull( contract)) {
            return null;
        }
        jclient.record.MarketBook book = contract.getStates();
        return book == null ? null : book.forPreference( preference);
    }

    /** How cells showing the contract's prices are coloured, from its market data state for the preference. */
    public PriceDataStyle getStyle( jclient.record.KeepAlivePreference preference) {
        return PriceDataStyle.of( stateFor( preference));
    }

    /**
     * The quote of the view (regular, delayed, frozen...) from the contract's market data state
     * for the preference; TickSnapshot.NONE while there is no state.
     */
    public jclient.record.TickSnapshot getQuote( TopView view, jclient.record.KeepAlivePreference preference) {
        InstrumentState state = stateFor( preference);
        if ( InstrumentState.isNull( state)) {
            return jclient.record.TickSnapshot.NONE;
        }
        jclient.record.TickSnapshot quote = view == null ? state.getTick() : state.getTick( view);
        return quote == null ? jclient.record.TickSnapshot.NONE : quote;
    }

    private double priceOf( Contract2 c) {
        if ( Contract2.isEmpty( c)) {
            return Double.NaN;
        }
        double p = c.getInstrumentState().getPrice( type);
        return p == 0 || p == Double.MAX_VALUE ? Double.NaN : p;
    }
}
