package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.VolCurveData;
import com.ib.nia.model.task.EventQueue;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.model.task.TaskQueue;
import com.ib.nia.refstore.Channel;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * The data source of a model node: it asks the model service for the volatility curves of the
 * node's contracts per expiry, keeps the strikes known per expiry and holds the curves that
 * arrived. Requests go out through the node's task queue; a curve is asked for on its first
 * subscription and given up on its last.
 */
public class DataSource {

    private final DataKey key;
    private final PricingNode owner;
    private final TaskContext context;
    private final TaskQueue taskQueue;
    private final Map<Curve, Integer> subscriptions = new HashMap<>();
    private final Map<Expiry, Set<BigDecimal>> strikes = new HashMap<>();
    private final Map<DataKey, VolCurveData> volatilities = new HashMap<>();
    /** The curves that arrived, by contract and expiry, for keys that carry more than those two. */
    private final Map<Curve, VolCurveData> volatilitiesByCurve = new HashMap<>();

    public DataSource(DataKey key, PricingNode owner, TaskContext context, EventQueue events) {
        this.key = key;
        this.owner = owner;
        this.context = context;
        this.taskQueue = new TaskQueue(context, events, "DataSource:" + key.getContractId());
    }

    public DataKey getKey() {
        return key;
    }

    public PricingNode getOwner() {
        return owner;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    /** Counts a subscription of the contract's curve for the expiry; the first and last go out. */
    public void subscribe(ContractID conid, Expiry expiry, ResourceQueryMsg.SubscriptionType type) {
        if (conid == null || expiry == null) {
            return;
        }
        Curve curve = new Curve(conid, expiry);
        boolean send;
        synchronized (this) {
            int count = subscriptions.getOrDefault(curve, 0);
            if (type == ResourceQueryMsg.SubscriptionType.ADD) {
                subscriptions.put(curve, count + 1);
                send = count == 0;
            } else {
                send = count == 1;
                if (count <= 1) {
                    subscriptions.remove(curve);
                    forget(curve);
                } else {
                    subscriptions.put(curve, count - 1);
                }
            }
        }
        if (send) {
            request(curve.toKey(), type);
        }
    }

    /** Records a strike of the expiry. */
    public synchronized void addStrike(Expiry expiry, BigDecimal strike) {
        strikes.computeIfAbsent(expiry, k -> new TreeSet<>()).add(strike);
    }

    /** The strikes known for the expiry, in order. */
    public synchronized Set<BigDecimal> getStrikes(Expiry expiry) {
        Set<BigDecimal> set = strikes.get(expiry);
        return set == null ? Collections.<BigDecimal>emptySet() : Collections.unmodifiableSet(new TreeSet<>(set));
    }

    /** The curve that arrived for the key; null when none did. */
    public synchronized VolCurveData getVolatility(DataKey curve) {
        if (curve == null) {
            return null;
        }
        // A key with every field set can be compared with the keys stored; one that lacks a
        // currency or a style is looked up by its contract and expiry only.
        VolCurveData data = isComplete(curve) ? volatilities.get(curve) : null;
        if (data == null && curve.getExpiry() != null) {
            data = volatilitiesByCurve.get(new Curve(curve.getContractId(), curve.getExpiry()));
        }
        return data;
    }

    /** Takes a curve that arrived from the model service. */
    public synchronized void putVolatility(DataKey curve, VolCurveData data) {
        if (isComplete(curve)) {
            volatilities.put(curve, data);
        }
        volatilitiesByCurve.put(new Curve(curve.getContractId(), curve.getExpiry()), data);
    }

    /** Drops the curves that arrived for the contract and expiry. */
    private void forget(Curve curve) {
        volatilitiesByCurve.remove(curve);
        volatilities.keySet().removeIf(k -> curve.equals(new Curve(k.getContractId(), k.getExpiry())));
    }

    /** Gives up every subscription and stops the queue. */
    public void destroy() {
        Set<Curve> curves;
        synchronized (this) {
            curves = new java.util.HashSet<>(subscriptions.keySet());
            subscriptions.clear();
            volatilities.clear();
            volatilitiesByCurve.clear();
            strikes.clear();
        }
        for (Curve curve : curves) {
            request(curve.toKey(), ResourceQueryMsg.SubscriptionType.REMOVE);
        }
        taskQueue.requestSend();
        taskQueue.flushPending();
        taskQueue.dispose();
    }

    protected TaskContext getContext() {
        return context;
    }

    private void request(DataKey curve, ResourceQueryMsg.SubscriptionType type) {
        long now = context.getControlChannel().now();
        taskQueue.add(new ResourceQueryMessage<>(now, taskQueue, Channel.DEFAULT, curve,
                ResourceQueryMsg.ResourceQueryType.VOLCURVEFN, type));
    }

    /**
     * DataKey.equals reads the currency and both styles of the key it is called on, so only keys
     * that have them (and, for a put, the premium currency and second expiry) can be map keys here.
     */
    private static boolean isComplete(DataKey curve) {
        return curve.getContractId() != null && curve.getExpiry() != null && curve.getCurrency() != null
                && curve.getExerciseStyle() != null && curve.getOptionStyle() != null
                && (!curve.isPut() || (curve.getPremiumCurrency() != null && curve.getSecondExpiry() != null));
    }

    /**
     * A curve asked for: the contract and the expiry. It is compared by those two alone, and is sent
     * as a key that names nothing else.
     */
    private static final class Curve {
        private final ContractID conid;
        private final Expiry expiry;

        Curve(ContractID conid, Expiry expiry) {
            this.conid = conid;
            this.expiry = expiry;
        }

        DataKey toKey() {
            return new DataKey(conid, expiry, null, false, null, null, null, null, null, null);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Curve)) {
                return false;
            }
            Curve other = (Curve) o;
            return Objects.equals(conid, other.conid) && Objects.equals(expiry, other.expiry);
        }

        @Override
        public int hashCode() {
            return Objects.hash(conid, expiry);
        }
    }

    @Override
    public String toString() {
        return "DataSource|" + key.getContractId();
    }
}
