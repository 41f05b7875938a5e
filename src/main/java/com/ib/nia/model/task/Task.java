package com.ib.nia.model.task;

import com.ib.nia.control.ControlChannel;
import com.ib.nia.control.Dispatcher;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.Subscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A task of the model engine. It runs when it is due: when it was scheduled, asked to send, has
 * change flags set or its interval passed. A run executes the task; a run that completes clears
 * the flags it started with. Subscribers of the task take what it sends.
 */
public abstract class Task implements RefStoreListener {

    private final TaskContext context;
    private final Set<Subscriber> subscribers = new LinkedHashSet<>();
    private int flags;
    private long interval;
    private long lastRun;
    private boolean scheduled;
    private boolean sendRequested;
    private boolean disposed;

    protected Task(TaskContext context) {
        this.context = context;
    }

    /** Does the work of the task; true when it completed, so its flags are cleared. */
    protected abstract boolean execute();

    @Override
    public abstract String getName();

    public TaskContext getContext() {
        return context;
    }

    public ControlChannel getControlChannel() {
        return context.getControlChannel();
    }

    public ModelOrganizer getOrganizer() {
        return context.getOrganizer();
    }

    public RefDataStore getRefStore() {
        return context.getRefStore();
    }

    public Dispatcher getDispatcher() {
        return context.getDispatcher();
    }

    /** The sequence number for a message of this task: the time of the control channel. */
    protected long getMessageSource() {
        return getControlChannel().now();
    }

    /** The subscribers of the task; a copy. */
    public synchronized Collection<Subscriber> getSubscribers() {
        return new ArrayList<>(subscribers);
    }

    /** Adds the subscriber, once, and lets the task greet it. */
    public void addSubscriber(Subscriber subscriber) {
        boolean added;
        synchronized (this) {
            added = subscribers.add(subscriber);
        }
        if (added) {
            addNotifiers(subscriber);
            onSubscriberAdded(subscriber);
        }
    }

    public void removeSubscriber(Subscriber subscriber) {
        boolean removed;
        synchronized (this) {
            removed = subscribers.remove(subscriber);
        }
        if (removed) {
            removeNotifiers(subscriber);
        }
    }

    /** Takes what the new subscriber wants notified; subclasses that notify override it. */
    protected void addNotifiers(Subscriber subscriber) {
    }

    /** Drops what the leaving subscriber wanted notified; subclasses that notify override it. */
    protected void removeNotifiers(Subscriber subscriber) {
    }

    public synchronized boolean hasSubscribers() {
        return !subscribers.isEmpty();
    }

    /** A new subscriber gets what the next run sends. */
    public void onSubscriberAdded(Subscriber subscriber) {
        schedule();
    }

    /** Adds change flags; the task is due until a run completes. */
    public synchronized void setFlags(int flags) {
        this.flags |= flags;
    }

    public synchronized boolean isFlagSet(int flag) {
        return (flags & flag) != 0;
    }

    public synchronized int getFlags() {
        return flags;
    }

    public synchronized void setInterval(long interval) {
        this.interval = interval;
    }

    public synchronized long getInterval() {
        return interval;
    }

    /** Marks the task due. */
    public synchronized void schedule() {
        scheduled = true;
    }

    /** Asks the task to send on its next run. */
    public synchronized void requestSend() {
        sendRequested = true;
    }

    /** Runs the task now when a send was asked for. */
    public void flushPending() {
        boolean send;
        synchronized (this) {
            send = sendRequested;
        }
        if (send) {
            run();
        }
    }

    /** Whether the task should run at the time. */
    public synchronized boolean isDue(long now) {
        if (disposed) {
            return false;
        }
        return scheduled || sendRequested || flags != 0 || (interval > 0 && now - lastRun >= interval);
    }

    /** Runs the task once. */
    public void run() {
        int runFlags;
        synchronized (this) {
            if (disposed) {
                return;
            }
            runFlags = flags;
            lastRun = getControlChannel().now();
            scheduled = false;
            sendRequested = false;
        }
        if (execute()) {
            synchronized (this) {
                flags &= ~runFlags;
            }
        }
    }

    /** Stops the task: it drops its subscribers and never runs again. */
    public synchronized void dispose() {
        disposed = true;
        subscribers.clear();
    }

    public synchronized boolean isDisposed() {
        return disposed;
    }

    @Override
    public String toString() {
        return getName();
    }
}
