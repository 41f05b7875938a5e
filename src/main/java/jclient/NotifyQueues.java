package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.action.ActionQueue;

import jutils.StringUtils;
import jutils.thread.TaskFuture;

/**
 * The session's notify queues, one per owner: results posted to a queue are handled one after
 * another, in the order posted, off the poster's thread.
 */
public class NotifyQueues {

    private final Map<ActionQueue<?>, TaskFuture<?>> queues = new ConcurrentHashMap<>();

    /**
     * The owner's queue, made by the owner on the first call and kept until removeQueue; null when
     * the owner fails to make one.
     */
    @SuppressWarnings("unchecked")
    public <T> TaskFuture<T> createQueue(ActionQueue<T> owner) {
        if (owner == null) {
            return null;
        }
        return (TaskFuture<T>) queues.computeIfAbsent(owner, key -> {
            try {
                return owner.newQueue();
            } catch (Exception e) {
                StringUtils.logError("Unable to create notify queue for " + owner, e);
                return null;
            }
        });
    }

    /** Drops the owner's queue; work already posted to it still runs. */
    public void removeQueue(ActionQueue<?> owner) {
        if (owner != null) {
            queues.remove(owner);
        }
    }
}
