package feature.folio.sleeveapi;

import jutils.thread.ThreadFuture;
import jutils.thread.ThreadTask;

/**
 * Runs the work a sleeve's portfolio listener is handed, on the queue the sleeve source keeps for
 * it.
 */
public interface PortfolioObserver {

    ThreadFuture<Object> submit(ThreadTask<Object> task);
}
