package optionmodel.order;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;
import jclient.Order;
import jclient.TopView;

import jclient.RecordEvent;

import optionmodel.CalculationCache;
import optionmodel.DataSink;
import optionmodel.EquityOptionModel$CalculationMode;
import optionmodel.OptionCalculation;

/**
 * The option model as orders use it: which option orders are priced by the model, the price it
 * gives them and the callbacks told when that price changes.
 */
public class EquityOptionModelCache {
    private final Map<String, ModelCallback> callbacks = new ConcurrentHashMap<>();
    private final Set<String> enabled = ConcurrentHashMap.newKeySet();
    private final Map<String, Double> prices = new ConcurrentHashMap<>();
    private final Map<String, DataSink> sinks = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    /** The sinks waiting for the model results of orders, by order key. */
    static Map<String, DataSink> results(EquityOptionModelCache owner) {
        return owner.sinks;
    }

    /** Whether the model prices the order for the owner. */
    static boolean isTracked(EquityOptionModelCache owner, Order order) {
        return owner.isEnabled(order);
    }

    /** Hands the model results to the order's sink and prices the order again. */
    static void apply(EquityOptionModelCache owner, Order order, CalculationCache results, DataSink sink) {
        results.register(sink, EquityOptionModel$CalculationMode.DIRECT);
        owner.refresh(order);
    }

    /** A record the model reads changed: every order it prices is priced again. */
    static void onRecordUpdate(EquityOptionModelCache owner, RecordEvent event) {
        for (Order order : owner.orders.values())
            owner.refresh(order);
    }

    /** Waits for the order's model results with the sink. */
    public void addSink(Order order, DataSink sink) {
        if (order != null && sink != null)
            sinks.put(order.getKey(), sink);
    }

    private static EquityOptionModelCache model() {
        return ClientContext.getInstance().getOptionModel();
    }

    /** The order is for an option the model can price. */
    public static boolean isModeled(Order order) {
        return order != null && order.isOption() && CalculationCache.isSupported(order.getContract());
    }

    /** The model prices the order: it is modeled and the model was switched on for it. */
    public static boolean isOptionModelEnabled(Order order) {
        return isModeled(order) && model().isEnabled(order);
    }

    /** The volatility of the order may be typed in: a volatility order not yet final. */
    public static boolean isVolatilityEditable(Order order) {
        return order != null && order.isVolatility() && !order.isFinal() && !order.isReadOnly();
    }

    /** The order's volatility is taken from the model rather than typed in. */
    public static boolean usesModelVolatility(Order order) {
        return isOptionModelEnabled(order) && order.getModelSettings().isAutoPriced();
    }

    /** A value the model cannot give is shown blank rather than as not available. */
    public static boolean hidesNotAvailable(Order order) {
        return !isModeled(order);
    }

    public boolean isEnabled(Order order) {
        return order != null && enabled.contains(order.getKey());
    }

    /** Stops the sink listening: it no longer waits for an order's results nor gets any contract's. */
    public void release(DataSink sink) {
        sinks.values().removeIf(sink::equals);
        CalculationCache.removeEverywhere(sink);
    }

    /** Switches the model on for the order and prices it. */
    public void enable(Order order) {
        if (order == null)
            return;
        enabled.add(order.getKey());
        orders.put(order.getKey(), order);
        refresh(order);
    }

    public void disable(Order order) {
        if (order == null)
            return;
        enabled.remove(order.getKey());
        orders.remove(order.getKey());
        sinks.remove(order.getKey());
        prices.remove(order.getKey());
    }

    /** Registers the callback told of the order's model price, and switches the model on for it. */
    public void register(Order order, ModelCallback callback) {
        if (order == null || callback == null)
            return;
        callbacks.put(order.getKey(), callback);
        enable(order);
    }

    public void unregister(Order order) {
        if (order != null)
            callbacks.remove(order.getKey());
        disable(order);
    }

    /** Prices the order again and tells its callback when the price changed. */
    public void refresh(Order order) {
        if (order == null || !isModeled(order))
            return;
        double price = calculatePrice(order, order.getModelSettings(), order.getReferencePrice());
        if (price == Double.MAX_VALUE)
            return;
        Double old = prices.put(order.getKey(), price);
        ModelCallback callback = callbacks.get(order.getKey());
        if (callback != null && (old == null || old.doubleValue() != price))
            callback.modelPriceChanged(order, price);
    }

    /** The first calculation of the order's option that has a model price, by view; null when there is none. */
    private static OptionCalculation calculationFor(Order order) {
        CalculationCache cache = order == null ? null : CalculationCache.lookup(order.getContract());
        if (cache == null)
            return null;
        for (TopView view : TopView.values()) {
            OptionCalculation calc = cache.get(view);
            if (calc != null && calc.price() != Double.MAX_VALUE && !Double.isNaN(calc.price()))
                return calc;
        }
        return null;
    }

    /** The annual volatility (a fraction) implied by the price of the order's option; Double.MAX_VALUE when it cannot be solved. */
    public double impliedVolatility(Order order, double price) {
        OptionCalculation calc = calculationFor(order);
        double vol = calc == null ? Double.NaN : calc.impliedVolatility(price);
        return Double.isNaN(vol) ? Double.MAX_VALUE : vol;
    }

    /**
     * The volatility the model gives the order: the model's own volatility for order types priced
     * by volatility, else the one implied by the option price on the side the order trades
     * against (ask for a buy, bid for a sell, the midpoint when that side has none).
     * Double.MAX_VALUE when the model has none.
     */
    public double modelVolatility(Order order, syvivio.OrderType type, char action) {
        OptionCalculation calc = calculationFor(order);
        if (calc == null)
            return Double.MAX_VALUE;
        com.ib.jolt.ref.Volatility vol;
        if (type != null && type.requiresVolatility()) {
            vol = calc.optionVolatility();
        } else {
            vol = calc.volatility(jfix.FixCharUtil.isBuy(action) ? optionmodel.VolatilityPriceMethod.ASK : optionmodel.VolatilityPriceMethod.BID);
            if (!com.ib.jolt.ref.Volatility.isValid(vol))
                vol = calc.volatility(optionmodel.VolatilityPriceMethod.MID);
        }
        return com.ib.jolt.ref.Volatility.isValid(vol) ? vol.getVol() : Double.MAX_VALUE;
    }

    /**
     * Prices the order's option at the annual volatility (a fraction): the price rounded to the
     * order's price step and the underlying price used; Double.MAX_VALUE for what cannot be
     * computed.
     */
    public optionmodel.ModelEvaluation evaluate(Order order, double volatility) {
        OptionCalculation calc = calculationFor(order);
        if (calc == null || volatility == Double.MAX_VALUE || Double.isNaN(volatility))
            return new optionmodel.ModelEvaluation(Double.MAX_VALUE, calc == null ? Double.MAX_VALUE : calc.underlyingPrice());
        double price = calc.priceAt(volatility);
        if (price != Double.MAX_VALUE)
            price = order.getPriceRules().roundPrice(price);
        return new optionmodel.ModelEvaluation(price, calc.underlyingPrice());
    }

    /**
     * The model price of the order's option plus the settings' offset, rounded to the order's
     * price step; the reference price where the model has no price yet.
     */
    public double calculatePrice(Order order, Order.ModelSettings settings, double referencePrice) {
        CalculationCache cache = order == null ? null : CalculationCache.lookup(order.getContract());
        if (cache == null)
            return referencePrice;
        for (TopView view : TopView.values()) {
            OptionCalculation calc = cache.get(view);
            double price = calc == null ? Double.MAX_VALUE : calc.price();
            if (price != Double.MAX_VALUE && !Double.isNaN(price)) {
                double offset = settings == null ? 0 : settings.getOffset();
                return order.getPriceRules().roundPrice(price + offset);
            }
        }
        return referencePrice;
    }
}
