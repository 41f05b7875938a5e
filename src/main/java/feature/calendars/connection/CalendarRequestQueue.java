/*
 * Runs calendar fetches for one connection through a contract lookup queue, one task at a time.
 * enqueue adds a FetchTask to pending under its lock and sends it to the context's executor only
 * when the queue was empty before, so later tasks wait behind it. Static helpers give DispatchTask
 * and other package classes access to the queue, fetch and dispatch. onReset is overridden to do
 * nothing, so the inherited reset runs only through finishQueue.
 */
package feature.calendars.connection;

import feature.rss.newswire.DataSource;
import feature.rss.newswire.ContractLookupQueue;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Queue;

import jclient.Contract2;

class CalendarRequestQueue extends ContractLookupQueue {
    final ConnectionState owner;
    private final Queue<FetchTask> pending;

    @Override
    public void onReset() {
    }

    public void finishQueue() {
        super.onReset();
    }

    private CalendarRequestQueue(ConnectionState owner) {
        super(null);
        this.pending = new LinkedList();
        this.owner = owner;
    }

    public void enqueueFetch() {
        submit(new StartTask(this));
    }

    @Override
    protected void processQueue() {
        // The queue is still null while the superclass constructor runs
        if (pending == null) {
            return;
        }
        // With no pending task, the superclass processing is skipped.
        if(pending.isEmpty()){
            return;
        }
        super.processQueue();
    }

    protected void enqueue(Collection<Contract2> contracts, DataSource dataSource) {
        boolean isEmpty = false;
        FetchTask task;
        synchronized(pending) {
            isEmpty = pending.isEmpty();
            task = new FetchTask(owner, contracts, dataSource);
            pending.add(task);
        }

        // Dispatch happens outside the lock; a task added to a non-empty queue waits for whoever
        // drains the queue.
        if (isEmpty) {
            dispatch(task);
        }

    }

    private void dispatch(FetchTask task) {
        owner.getContext().getExecutor().execute(new DispatchTask(this, task));
    }

    private void fetchData(Collection<Contract2> data) {
        super.requestData(data);
    }

    static void fetchFrom(CalendarRequestQueue queue, Collection<Contract2> data) {
        queue.fetchData(data);
    }

    /** The tasks waiting for their outcome, oldest first; callers lock on it. */
    static Queue<FetchTask> getQueue(CalendarRequestQueue queue) {
        return queue.pending;
    }

    static void dispatchTo(CalendarRequestQueue queue, FetchTask task) {
        queue.dispatch(task);
    }


}
