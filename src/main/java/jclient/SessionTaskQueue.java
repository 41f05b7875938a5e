package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jutils.thread.TaskFuture;

/**
 * The session's queue of order work: published tasks run one after another, in the order
 * published, off the publisher's thread. Order ids handed to the tasks are reserved here so no two
 * runs take the same one while they are in flight.
 */
public class SessionTaskQueue {

    private final TaskFuture<Object> queue = new TaskFuture<>();
    private final Set<Integer> reserved = ConcurrentHashMap.newKeySet();

    /** Runs the task after everything published before it. */
    public void publish(Runnable task) {
        if (task != null) {
            queue.post(task);
        }
    }

    /** Marks the id as taken; false when it already was. */
    public boolean reserveId(int id) {
        return reserved.add(id);
    }
}
