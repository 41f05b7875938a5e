package jclient;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** The session's background scheduler; besides delayed work it runs single tasks soon, off the caller's thread. */
public class SessionScheduler extends ScheduledThreadPoolExecutor {

    public SessionScheduler( int threads, ThreadFactory factory) {
        super( threads, factory);
    }

    /** Runs the task on the scheduler as soon as one of its threads is free. */
    public ScheduledFuture<?> schedule( Runnable task) {
        return schedule( task, 0, TimeUnit.MILLISECONDS);
    }

    /** The executor the session's periodic tasks are scheduled on: the scheduler itself. */
    public java.util.concurrent.ScheduledExecutorService getExecutor() {
        return this;
    }
}
