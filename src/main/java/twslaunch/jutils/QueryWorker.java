package twslaunch.jutils;

/**
 * The thread that runs a query in the background (see {@link WorkerThread}).
 */
public class QueryWorker extends WorkerThread {
  public QueryWorker(Runnable query, String name) {
    super(query, name);
  }
}
