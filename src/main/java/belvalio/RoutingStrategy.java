package belvalio;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Order;

import jfix.ColumnFilter;

import ji18n.Language;

import jutils.StringUtils;

/**
 * How a smart-routed order looks for liquidity. Stocks and ETFs offer every strategy; other
 * instruments only the default one.
 */
public enum RoutingStrategy {
    /** The router's usual balance of speed and price. */
    DEFAULT("Routing_default"),
    /** Takes liquidity where it is fastest. */
    SPEED("Routing_speed"),
    /** Rests on venues that pay for liquidity to improve the price. */
    PRICE_IMPROVEMENT("Routing_price_improvement"),
    /** Works the order on dark venues first. */
    DARK("Routing_dark");

    private static final String SMART = "SMART";

    private final String key;

    RoutingStrategy(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return Language.get(key);
    }

    /** The strategy as described to the user, e.g. in a destination tooltip. */
    public String getDescription() {
        return toString();
    }

    /** The strategies offered for the kind of instrument. */
    public static List<RoutingStrategy> valuesFor(ColumnFilter secType) {
        List<RoutingStrategy> list = new ArrayList<>();
        if (secType == ColumnFilter.STOCK || secType == ColumnFilter.ETF) {
            for (RoutingStrategy s : values()) {
                list.add(s);
            }
        } else {
            list.add(DEFAULT);
        }
        return list;
    }

    /** Only orders smart-routed (no destination, or SMART) take a strategy. */
    public static boolean isSupported(Order order, String destination) {
        return order != null && (StringUtils.isEmpty(destination) || SMART.equalsIgnoreCase(destination));
    }

    /**
     * A strategy can be chosen for a supported, unlocked order that is not posted to the ATS,
     * allocated to one account of the login (or to none).
     */
    public static boolean isAvailable(Order order, String destination, String allocation, boolean postToAts) {
        if (!isSupported(order, destination) || postToAts || Order.isLocked(order)) {
            return false;
        }
        return StringUtils.isEmpty(allocation)
                || ClientContext.get().getAccountManager().getAccounts().find(allocation) != null;
    }

    /**
     * Keeps the order's strategy in step with its routing: an order that no longer takes a
     * strategy loses it, one that takes a strategy but has none gets the default for its kind.
     */
    public static void applyTo(Order order) {
        if (order == null) {
            return;
        }
        if (!isSupported(order, order.getDestination())) {
            order.getAttributes().remove(norrivio.attribs.RoutingStrategyAttribute.ATTRIBUTE);
        } else if (order.getAttributes().getRoutingStrategy() == null) {
            order.getAttributes().setValue(norrivio.attribs.RoutingStrategyAttribute.class, defaultFor(order.getSecType()));
        }
    }

    /** Applies the routing strategy to the order (see applyTo) and tells its listeners. */
    public static void apply(Order order) {
        if (order == null) {
            return;
        }
        applyTo(order);
        order.notifyChanged();
    }

    /** The strategy preselected for the kind of instrument: the one in the settings, else DEFAULT. */
    public static RoutingStrategy defaultFor(ColumnFilter secType) {
        RoutingStrategy chosen = secType == null ? null : ClientContext.get().getSettings().getRoutingDefaults().get(secType);
        return chosen != null && valuesFor(secType).contains(chosen) ? chosen : DEFAULT;
    }
}
