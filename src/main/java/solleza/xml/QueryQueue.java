package solleza.xml;

import java.util.ArrayDeque;
import java.util.Collection;

/**
 * Queries waiting to be sent, in the order they were added; each is taken once.
 */
public class QueryQueue extends ArrayDeque<Query> {

  private static final long serialVersionUID = 1L;

  public QueryQueue() {
  }

  public QueryQueue(Collection<? extends Query> queries) {
    super(queries);
  }

  /** Removes and returns the next query; null when the queue is empty. */
  public Query takeNext() {
    return poll();
  }
}
