package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.model.organizer.Underlying;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The task of the model: it collects the contracts and currencies that changed, the requests of
 * the model's nodes and the tasks they run. Each run sends the requests, runs the tasks that are
 * due and refreshes the underlyings that changed.
 */
public class ModelTask extends Task implements TaskRunner, TaskSettings {

    /** Flag of changed contracts. */
    public static final int CONTRACTS_CHANGED = 1;
    /** Flag of changed currencies. */
    public static final int CURRENCIES_CHANGED = 2;

    private final Set<ContractID> changed = new LinkedHashSet<>();
    private final Set<Currency> currencies = new LinkedHashSet<>();
    private final Deque<QueueMessage> events = new ArrayDeque<>();
    private final List<Task> tasks = new ArrayList<>();

    public ModelTask(TaskContext context) {
        super(context);
    }

    /** Whether changes of the contract still wait for a run. */
    public synchronized boolean isPending(ContractID conid) {
        return changed.contains(conid);
    }

    /** The contract changed: its underlying is refreshed on the next run. */
    public void markChanged(ContractID conid) {
        synchronized (this) {
            changed.add(conid);
        }
        setFlags(CONTRACTS_CHANGED);
    }

    /** The currency's rate changed. */
    public void currencyChanged(Currency currency) {
        synchronized (this) {
            currencies.add(currency);
        }
        setFlags(CURRENCIES_CHANGED);
    }

    public synchronized Set<Currency> getChangedCurrencies() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(currencies));
    }

    /** Marks parts of the model dirty; the task is due until a run completes. */
    public void markDirty(int flags) {
        setFlags(flags);
    }

    @Override
    public void post(QueueMessage message) {
        synchronized (this) {
            events.add(message);
        }
        schedule();
    }

    @Override
    public void schedule(Task task) {
        synchronized (this) {
            if (!tasks.contains(task)) {
                tasks.add(task);
            }
        }
        task.schedule();
        schedule();
    }

    @Override
    protected boolean execute() {
        List<QueueMessage> out;
        List<Task> due;
        List<ContractID> refresh;
        long now = getControlChannel().now();
        synchronized (this) {
            out = new ArrayList<>(events);
            events.clear();
            due = new ArrayList<>();
            for (Task task : tasks) {
                if (task.isDue(now)) {
                    due.add(task);
                }
            }
            tasks.removeIf(Task::isDisposed);
            refresh = new ArrayList<>(changed);
            changed.clear();
            currencies.clear();
        }
        for (QueueMessage message : out) {
            getControlChannel().send(message);
        }
        for (Task task : due) {
            task.run();
        }
        for (ContractID conid : refresh) {
            Underlying underlying = getOrganizer().getUnderlyingById(conid);
            if (underlying != null) {
                underlying.refresh();
            }
        }
        return true;
    }

    @Override
    public synchronized void dispose() {
        for (Task task : tasks) {
            task.dispose();
        }
        tasks.clear();
        events.clear();
        changed.clear();
        currencies.clear();
        super.dispose();
    }

    @Override
    public String getName() {
        return "ModelTask";
    }
}
