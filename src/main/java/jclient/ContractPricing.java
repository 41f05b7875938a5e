package jclient;

import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;

import optionmodel.VolatilityPriceMethod;

/** Prices of a contract taken from its market data, per keep-alive preference and view. */
public class ContractPricing {

    private final Contract2 contract;

    public ContractPricing( Contract2 contract) {
        this.contract = contract;
    }

    /** The pricing model attached to each contract; a collected contract drops out. */
    private static final java.util.Map<Contract2, com.ib.nia.model.PricingModel> MODELS =
            java.util.Collections.synchronizedMap( new java.util.WeakHashMap<>());

    /** The pricing model the contract is priced with; null when none is attached. */
    public com.ib.nia.model.PricingModel getModel() {
        return MODELS.get( contract);
    }

    /** Attaches the pricing model to the contract; null detaches the one attached. */
    public void setModel( com.ib.nia.model.PricingModel model) {
        if ( model == null) {
            MODELS.remove( contract);
        } else {
            MODELS.put( contract, model);
        }
    }

    /** Whether the contract's prices move in known ticks: its market rules give a tick size. */
    public boolean isTickEnabled() {
        talnozo.MarketRules rules = contract.getMarketRules();
        return rules != null && !rules.ignoresTicks();
    }

    /** The snapshot of the view; null when nothing is known for it. */
    public TickSnapshot getSnapshot( TopView view, KeepAlivePreference preference) {
        TickSnapshot snapshot = contract.getMarketBook().getState( preference).forView( view);
        return snapshot == null || snapshot == TickSnapshot.NONE ? null : snapshot;
    }

    /** How the view's sizes are shown, for the contract's state of the preference. */
    public feature.market.ISizeDisplay getSizeDisplay( TopView view, KeepAlivePreference preference) {
        return contract.getMarketBook().getSizeDisplay( view, preference);
    }

    public PriceModel getPriceModel( KeepAlivePreference preference) {
        return new PriceModel( preference);
    }

    /** Picks the price a volatility is solved from out of a snapshot. */
    public class PriceModel {
        private final KeepAlivePreference preference;

        PriceModel( KeepAlivePreference preference) {
            this.preference = preference;
        }

        /** The bid, ask, last or midpoint of the view; Double.MAX_VALUE when it is not known. */
        public double getPrice( Contract2 target, VolatilityPriceMethod method, TopView view) {
            Contract2 c = target != null ? target : contract;
            TickSnapshot snapshot = c.getMarketBook().getState( preference).forView( view);
            if ( snapshot == null) {
                return Double.MAX_VALUE;
            }
            switch ( method == null ? VolatilityPriceMethod.LAST : method) {
                case BID:
                    return snapshot.hasBid() ? snapshot.getBid() : Double.MAX_VALUE;
                case ASK:
                    return snapshot.hasAsk() ? snapshot.getAsk() : Double.MAX_VALUE;
                case MID:
                    return snapshot.hasBid() && snapshot.hasAsk() ? ( snapshot.getBid() + snapshot.getAsk()) / 2 : Double.MAX_VALUE;
                default:
                    double last = snapshot.getLastPrice();
                    return Double.isNaN( last) ? Double.MAX_VALUE : last;
            }
        }
    }
}
