package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import feature.clearing.CallbackHandler;
import feature.clearing.ClearingController;
import feature.clearing.ClearingEvent;
import feature.roe.SpeedType;

import belvalio.OrderDefault;
import belvalio.OrderDefaultSet;

import jfix.ColumnFilter;

/** The trading services of a session: clearing rules, order presets and unpriced positions. */
public class TradingServices {

    private final ClientContext context;
    private final Set<Object> unpricedPositions = ConcurrentHashMap.newKeySet();
    private final OrderDefaults orderDefaults = new OrderDefaults();
    private ClearingController clearing;
    private volatile ClearingEvent clearingRules = ClearingEvent.EMPTY;

    public TradingServices(ClientContext context) {
        this.context = context;
    }

    /** The clearing rules of stocks and options, made on first use. */
    public synchronized ClearingController getClearing() {
        if (clearing == null) {
            CallbackHandler sink = event -> clearingRules = event;
            clearing = new ClearingController(SpeedType.STOCKS_OPTIONS, sink);
        }
        return clearing;
    }

    /** The last clearing rules the controller published. */
    public ClearingEvent getClearingRules() {
        return clearingRules;
    }

    public OrderDefaults getOrderDefaults() {
        return orderDefaults;
    }

    public OrderDefaults orderDefaults() {
        return orderDefaults;
    }

    /** The algo definitions of the session. */
    public norrivio.algo.AlgoService algoService() {
        return context.getServices().getAlgoService();
    }

    private final PriceService priceService = new PriceService();

    public PriceService priceService() {
        return priceService;
    }

    /** Prices of contracts for the order checks. */
    public static class PriceService {

        /**
         * The contract's mark price where one is at hand; otherwise Double.MAX_VALUE, and the
         * listener is told once a price arrived or the wait timed out.
         */
        public double requestPrice(Contract2 contract, MarketDataListener listener) {
            InstrumentState state = contract.getMarketData();
            double price = state.getPrice(PriceType.MARK_PRICE_GENTICK);
            if (InstrumentState.isValidPrice(price)) {
                return price;
            }
            state.requestPrice(PriceType.MARK_PRICE_GENTICK, Record.PriceUsage.PRICE_ORDER, 2000, new PriceCallback() {
                @Override
                public void onPrice(double value, jclient.record.TickSnapshot snapshot) {
                    listener.onUpdate(value, snapshot);
                }

                @Override
                public void onStatus(boolean available) {
                    listener.onReady(!available);
                }
            });
            return Double.MAX_VALUE;
        }
    }

    /** The position rows that have no price to value them with. */
    public Set<Object> getUnpricedPositions() {
        return unpricedPositions;
    }

    /** The session's order presets, looked up once they are in place. */
    public class OrderDefaults {

        private OrderDefaultSet presets() {
            return context.getOrderSettings().getOrderDefaults();
        }

        /**
         * The exchange of the root preset, where orders go unless a preset names another; the
         * default routing when the root names none.
         */
        public String getExchange() {
            OrderDefaultSet set = presets();
            belvalio.OrderDefaultLink root = set == null ? null : set.getRoot();
            OrderDefault preset = root == null ? null : root.getOrderDefault();
            String exchange = preset == null ? null : preset.getExchange();
            return exchange == null || exchange.isEmpty() ? jfix.FixUtils.DEFAULT_EXCHANGE : exchange;
        }

        /** The preset tree of the session. */
        public OrderDefaultSet getDefaultSet() {
            return presets();
        }

        /** Makes sure the preset tree is in place, then runs the callback on the event thread. */
        public void load(Consumer<Void> callback) {
            OrderDefaultSet set = presets();
            if (set != null && set.getRoot() == null) {
                set.syncDefaults(context);
            }
            SwingUtilities.invokeLater(() -> callback.accept(null));
        }

        /** As load: runs the callback on the event thread once the preset tree is in place. */
        public void whenLoaded(Consumer<Void> callback) {
            load(callback);
        }

        /** As find, for an order's security type, exchange, symbol and currency. */
        public void load(ColumnFilter secType, String exchange, String symbol, String currency, boolean warnEarly,
                Consumer<OrderDefault> callback) {
            find(secType, symbol, null, exchange, warnEarly, callback);
        }

        /**
         * Hands the callback the preset for the security type and symbol, as find; where none fits,
         * a fresh default preset of the type, so the callback always gets one.
         */
        public void request(ColumnFilter secType, String exchange, String symbol, String currency, boolean warnEarly,
                Consumer<OrderDefault> callback) {
            find(secType, symbol, null, exchange, warnEarly,
                    preset -> callback.accept(preset != null ? preset : new OrderDefault(secType)));
        }

        /**
         * Hands the callback the preset for the security type and symbol; null when none fits.
         * Presets are kept by type and symbol, so the profile and exchange only name the order.
         */
        public void find(ColumnFilter secType, String symbol, String profileId, String exchange, boolean warnEarly,
                Consumer<OrderDefault> callback) {
            OrderDefaultSet set = presets();
            OrderDefault preset = set == null ? null : set.findPreset(secType, null, symbol, null, warnEarly);
            callback.accept(preset);
        }
    }

    /**
     * Hands the handler the clearing rules for the contract: the last ones the controller published
     * (made on first use); while none were published, or without a contract, the handler's failure
     * path (flush) runs.
     */
    public void request(Contract2 contract, CallbackHandler handler) {
        getClearing();
        ClearingEvent rules = clearingRules;
        if (contract == null || rules == null || rules == ClearingEvent.EMPTY) {
            handler.flush();
        } else {
            handler.accept(rules);
        }
    }
}
