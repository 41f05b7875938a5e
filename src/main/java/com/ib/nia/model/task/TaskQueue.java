package com.ib.nia.model.task;

import com.ib.nia.control.message.QueueMessage;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The requests of a model node waiting to go out. A run hands them, in order, to the event queue
 * of the model.
 */
public class TaskQueue extends Task {

    private final EventQueue events;
    private final String name;
    private final Deque<QueueMessage> pending = new ArrayDeque<>();

    public TaskQueue(TaskContext context, EventQueue events, String name) {
        super(context);
        this.events = events;
        this.name = name;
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
