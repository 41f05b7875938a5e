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

    /** The position rows that have no price to value them with. */
    public Set<Object> getUnpricedPositions() {
        return unpricedPositions;
    }

    /** The session's order presets, looked up once they are in place. */
    public class OrderDefaults {

        private OrderDefaultSet presets() {
            return context.getOrderSettings().getOrderDefaults();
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
}
