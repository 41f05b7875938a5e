package jutils.thread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jutils.BotAction;
import jutils.pattern.Patterns;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Loads the values of a batch of keys through a loader into a result map, then runs a completion
 * once: when every key has answered or when the timeout passes, whichever comes first.
 */
public final class BatchValueLoader {

    private BatchValueLoader() {
    }

    /**
     * Asks the loader for every key; each value that arrives is put into the results under its
     * key. The completion runs once all keys answered or the time is up; a destroyed action stops
     * it and the timer. The pattern says how the keys are asked for; DEFAULT asks for all at once.
     */
    public static <K, V> void load(ActionHelper<K, V> loader, Collection<? extends K> keys, Map<K, V> results,
            Patterns pattern, Runnable completion, BotAction action, TimeUnit unit, long timeout) {
        List<K> batch = new ArrayList<>(keys);
        AtomicInteger remaining = new AtomicInteger(batch.size());
        AtomicBoolean done = new AtomicBoolean();
        Runnable finish = () -> {
            if (done.compareAndSet(false, true) && !action.isDestroyed()) {
                completion.run();
            }
        };
        if (batch.isEmpty()) {
            finish.run();
            return;
        }
        DelayedTask timer = DelayedTask.schedule((int) Math.min(Integer.MAX_VALUE, unit.toMillis(timeout)), finish);
        // Destroying the action gives the batch up and stops its timer.
        action.setHandler((AutoCloseable) () -> DelayedTask.cancel(timer));
        for (K key : batch) {
            loader.load(key, value -> {
                if (value != null && !done.get()) {
                    results.put(key, value);
                }
                if (remaining.decrementAndGet() == 0) {
                    DelayedTask.cancel(timer);
                    finish.run();
                }
            });
        }
    }
}
