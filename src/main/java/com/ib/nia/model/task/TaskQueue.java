package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg;
import com.ib.nia.model.organizer.NodeContainer;
import com.ib.nia.refstore.Channel;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The requests of a model node waiting to go out. A run hands them, in order, to the event queue
 * of the model.
 */
public class TaskQueue extends Task {

    private final EventQueue events;
    private final String name;
    private final Deque<QueueMessage> pending = new ArrayDeque<>();
    /** The contract of each subscribed volatility curve, by curve name. */
    private final Map<String, ContractID> curves = new HashMap<>();

    public TaskQueue(TaskContext context, EventQueue events, String name) {
        super(context);
        this.events = events;
        this.name = name;
    }

    /** The queue of the volatility surfaces of a node; its requests go to the loader. */
    public TaskQueue(TaskContext context, PricingLoader loader, NodeContainer containers) {
        this(context, loader, "VolSurface:" + containers.getConid());
    }

    /**
     * Queues the request for the named volatility curve of the contract, for the given
     * containers. A null contract keeps the one the curve was subscribed with before.
     */
    public void subscribe(Set<ContractID> containers, String name, ContractID contract) {
        ContractID id;
        synchronized (this) {
            if (contract != null) {
                curves.put(name, contract);
            }
            id = curves.get(name);
        }
        add(new ResourceQueryMessage<>(getMessageSource(), this::getName, new Channel(name), id, containers,
                ResourceQueryMsg.ResourceQueryType.VOLCURVEFN));
    }

    /** Queues the request that stops the named curve; a curve never subscribed is left alone. */
    public void unsubscribe(Set<ContractID> containers, String name) {
        ContractID id;
        synchronized (this) {
            id = curves.remove(name);
        }
        if (id != null) {
            add(new ResourceQueryMessage<>(getMessageSource(), this, new Channel(name), id,
                    ResourceQueryMsg.ResourceQueryType.VOLCURVEFN, ResourceQueryMsg.SubscriptionType.REMOVE));
        }
    }

    /** Lets the requests of the named curve go out on the next run. */
    public void activate(Set<?> targets, String name) {
        requestSend();
    }

    /** Marks the queue due, so what is queued for the containers goes out. */
    public void submit(Set<ContractID> containers) {
        schedule();
    }

    /** Queues the request and marks the queue due. */
    public void add(QueueMessage message) {
        synchronized (this) {
            pending.add(message);
        }
        schedule();
    }

    public synchronized int size() {
        return pending.size();
    }

    @Override
    protected boolean execute() {
        QueueMessage message;
        while ((message = poll()) != null) {
            events.post(message);
        }
        return true;
    }

    private synchronized QueueMessage poll() {
        return pending.poll();
    }

    @Override
    public synchronized void dispose() {
        super.dispose();
        pending.clear();
    }

    @Override
    public String getName() {
        return name;
    }
}
