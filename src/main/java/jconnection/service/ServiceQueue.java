package jconnection.service;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Work of the views that waits on a kind of service, run on the event thread in the order it was
 * queued: each task runs after the work of its service type already waiting. A task that fails is
 * logged and the next one still runs.
 */
public class ServiceQueue {

    private static final Logger LOG = LogManager.getLogger(ServiceQueue.class);

    private final Map<ServiceType, Queue<ServiceListener>> waiting = new ConcurrentHashMap<>();

    /** Queues the task behind the work of the service type; it runs later, never inside this call. */
    public void enqueue(ServiceListener task, ServiceType type) {
        if (task == null) {
            return;
        }
        final ServiceType key = type != null ? type : ServiceType.NONE;
        queueOf(key).add(task);
        SwingUtilities.invokeLater(() -> runNext(key));
    }

    /** The number of tasks of the service type not run yet. */
    public int pending(ServiceType type) {
        Queue<ServiceListener> queue = waiting.get(type != null ? type : ServiceType.NONE);
        return queue == null ? 0 : queue.size();
    }

    private Queue<ServiceListener> queueOf(ServiceType type) {
        return waiting.computeIfAbsent(type, t -> new ConcurrentLinkedQueue<>());
    }

    private void runNext(ServiceType type) {
        ServiceListener task = queueOf(type).poll();
        if (task == null) {
            return;
        }
        try {
            task.run();
        } catch (RuntimeException e) {
            LOG.error("Queued {} task failed", type, e);
        }
    }
}
