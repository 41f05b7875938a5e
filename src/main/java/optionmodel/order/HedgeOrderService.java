package optionmodel.order;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ji18n.Language;

import jclient.Contract2;
import jclient.Order;

import norrivio.Attributes;

import talnozo.Fraction;

import trader.order.OrderOptions;
import trader.order.proc.OrderProcessor;

/**
 * The hedge orders of orders that ask for one: which order each hedge belongs to, so reports of a
 * hedge can be traced to its parent and account, the size of a hedge, and the rejection of a
 * hedge that cannot be placed.
 */
public class HedgeOrderService {

    private static final Logger LOG = LogManager.getLogger(HedgeOrderService.class);

    /** Hedge orders take the side opposite to their parent's, in step with it. */
    public static final int DEFAULT_MODE = 0;

    /** The parent's reference of each hedge, by the hedge's reference. */
    private static final Map<String, String> parentByHedge = new ConcurrentHashMap<>();
    /** The account of each hedge, by the hedge's model code. */
    private static final Map<String, String> accountByModel = new ConcurrentHashMap<>();

    /** Records a hedge order of the parent: its reference and model code lead back to the parent. */
    public static void registerHedge(String hedgeRef, String modelCode, Order parent) {
        if (hedgeRef != null && !hedgeRef.isEmpty()) {
            parentByHedge.put(hedgeRef, String.valueOf(parent.getId()));
        }
        if (modelCode != null && !modelCode.isEmpty()) {
            accountByModel.put(modelCode, parent.getAccount());
        }
    }

    /** The reference of the order a hedge belongs to; null for an order that is no hedge. */
    public static String lookup(String hedgeRef) {
        return hedgeRef == null ? null : parentByHedge.get(hedgeRef);
    }

    /** The account of the trader whose hedge carries the model code; null when unknown. */
    public static String resolve(String modelCode) {
        return modelCode == null ? null : accountByModel.get(modelCode);
    }

    /** Rejects the order's hedge: the order shows the reason under the text key, the detail is logged. */
    static void reject(HedgeOrderService owner, Order order, String key, String detail) {
        LOG.warn("hedge of order {} rejected: {} ({})", order.getId(), key, detail);
        order.setStatus(Order.Status.REJECTED, Language.get(key));
        owner.rejected++;
    }

    /** Whether the order's attributes name the contract to hedge with. */
    static boolean hasHedgeContract(HedgeOrderService owner, Attributes attributes) {
        return attributes != null && attributes.hedgeConid() > 0;
    }

    private int rejected;

    /** How many hedges were rejected. */
    public int getRejectedCount() {
        return rejected;
    }

    /**
     * The size of the hedge of the order: the order's size in units of the hedge contract, its
     * multiplier over the hedge's, at least one.
     */
    int hedgeQuantity(Order parent, Order order, Contract2 hedgeContract) {
        Fraction size = order.getQuantity();
        double units = size == null || !size.hasValue() ? 0 : size.toDouble();
        double parentMultiplier = parent.getContract().getMultiplier();
        double hedgeMultiplier = hedgeContract == null ? 1 : hedgeContract.getMultiplier();
        if (parentMultiplier > 0 && parentMultiplier != Double.MAX_VALUE && hedgeMultiplier > 0 && hedgeMultiplier != Double.MAX_VALUE) {
            units = units * parentMultiplier / hedgeMultiplier;
        }
        return Math.max(1, (int) Math.round(units));
    }

    /**
     * Hedges the order: once the order's contract is loaded the hedge starts (its contract is
     * looked up, priced and the hedge placed), or the hedge is rejected when the order names no
     * hedge contract.
     */
    public void hedge(Order order, PriceChooser pricer, HedgeSettings settings, OrderProcessor processor,
            OrderOptions handler) {
        jclient.ClientContext client = jclient.ClientContext.getInstance();
        HedgeContractWatcher watcher = new HedgeContractWatcher(this, order, pricer, settings, processor, handler);
        if (client == null) {
            watcher.onRecordReady(order.getContract());
            return;
        }
        client.contractDetails().register(order.getContract(), watcher);
    }

    /** The session's order desk the hedges are sent through. */
    static HedgeDesk controller(HedgeOrderService owner) {
        return new HedgeDesk(jclient.ClientContext.getInstance());
    }

    /**
     * Starts the hedge of the order once its hedge contract is known: the contract named by the
     * order's hedge id is asked for, and the answer prices and places the hedge (or rejects it
     * when the contract cannot be found).
     */
    static void startHedge(HedgeOrderService owner, PriceChooser pricer, Order order, HedgeSettings settings,
            OrderProcessor processor, OrderOptions handler) {
        int conid = order.attributes().hedgeConid();
        jclient.ClientContext client = jclient.ClientContext.getInstance();
        HedgePriceCallback callback = new HedgePriceCallback(owner, settings.resolveHedgeType(order), order, pricer,
                settings, processor, handler);
        if (client == null) {
            callback.onHedgeFailed("no session");
            return;
        }
        client.contractDetails().requestSecDef(conid, null, callback);
    }

    /**
     * Places the hedge of the order: an order of the quantity on the hedge contract, on the side
     * opposite to the order's, limited at the price (no limit for Double.MAX_VALUE). The processor
     * fills in its derived values; the hedge then goes to the handler, or is sent when there is
     * none, and the order's hedge is completed.
     */
    static void placeHedge(HedgeOrderService owner, PriceChooser pricer, Order order, HedgeSettings settings,
            Contract2 contract, double price, int quantity, OrderProcessor processor, OrderOptions handler) {
        Order hedge = new Order(contract, order.getAccount());
        hedge.setSide(order.getSide() == Order.BUY ? Order.SELL : Order.BUY);
        hedge.setQuantity(quantity);
        boolean limited = price != Double.MAX_VALUE && !Double.isNaN(price) && !Double.isInfinite(price);
        if (limited) {
            hedge.setOrderType(syvivio.OrderType.LMT);
            hedge.setLimitPrice(price);
        } else {
            hedge.setOrderType(syvivio.OrderType.MKT);
        }
        hedge.setFlag(Order.Flag.HEDGE, true);
        registerHedge(String.valueOf(hedge.getId()), null, order);
        if (processor != null) {
            jclient.ClientContext client = jclient.ClientContext.getInstance();
            processor.process(client == null ? null : client.services(), hedge);
        }
        OrderOptions place = new PlaceHedgeOrder(new HedgeOrderContext(owner, order, processor, settings, handler));
        new FinalizeHedgeOrder(new HedgeOrderContext(owner, order, processor, settings, place))
                .onOrderReady(hedge, new trader.order.OrderRequest(contract, quantity));
        owner.placed++;
    }

    /**
     * The order's hedge went out: the processor takes the order once more, now that its hedge is
     * known, and the order is updated among the pending ones.
     */
    static void completeHedge(HedgeOrderService owner, Order parent, OrderProcessor processor) {
        if (processor != null) {
            jclient.ClientContext client = jclient.ClientContext.getInstance();
            processor.process(client == null ? null : client.services(), parent);
        }
        controller(owner).orders().pending().update(parent);
        owner.completed++;
    }

    private int placed;
    private int completed;

    /** How many hedges were placed. */
    public int getPlacedCount() {
        return placed;
    }

    /** How many orders had their hedge completed. */
    public int getCompletedCount() {
        return completed;
    }
}
