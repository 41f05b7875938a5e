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
}
