package jclient.action;

import jutils.thread.TaskFuture;

/**
 * The owner of a notify queue of the session: it makes the queue when the session's notify queues
 * first ask for it, and the queue is kept under the owner until the owner removes it.
 */
public interface ActionQueue<T> {

    /** Makes the queue kept for this owner. */
    TaskFuture<T> newQueue() throws Exception;
}
