package jclient.action;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Hands out the executor work is moved to, so listeners do not run it on the thread that
 * delivers their messages.
 */
@FunctionalInterface
public interface ExecutorProvider {

    ScheduledExecutorService getExecutor();
}
