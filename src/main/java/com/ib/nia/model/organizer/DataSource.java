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
    private final Map<DataKey, Integer> subscriptions = new HashMap<>();
    private final Map<Expiry, Set<BigDecimal>> strikes = new HashMap<>();
    private final Map<DataKey, VolCurveData> volatilities = new HashMap<>();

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
        DataKey curve = curveKey(conid, expiry);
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
                    volatilities.remove(curve);
                } else {
                    subscriptions.put(curve, count - 1);
                }
            }
        }
        if (send) {
            request(curve, type);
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
        VolCurveData data = volatilities.get(curve);
        if (data == null && curve != null && curve.getExpiry() != null) {
            data = volatilities.get(curveKey(curve.getContractId(), curve.getExpiry()));
        }
        return data;
    }

    /** Takes a curve that arrived from the model service. */
    public synchronized void putVolatility(DataKey curve, VolCurveData data) {
        volatilities.put(curve, data);
    }

    /** Gives up every subscription and stops the queue. */
    public void destroy() {
        Set<DataKey> curves;
        synchronized (this) {
            curves = new java.util.HashSet<>(subscriptions.keySet());
            subscriptions.clear();
            volatilities.clear();
            strikes.clear();
        }
        for (DataKey curve : curves) {
            request(curve, ResourceQueryMsg.SubscriptionType.REMOVE);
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

    private static DataKey curveKey(ContractID conid, Expiry expiry) {
        return new DataKey(conid, expiry, null, false, null, null, null, null, null, null);
    }

    @Override
    public String toString() {
        return "DataSource|" + key.getContractId();
    }
}
