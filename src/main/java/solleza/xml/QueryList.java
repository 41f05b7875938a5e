package solleza.xml;

import java.util.ArrayList;

/**
 * The queries sent together for one request, in the order they were built.
 */
public class QueryList extends ArrayList<Query> {

  private static final long serialVersionUID = 1L;

  public QueryList() {
  }

  /** The query whose request id is that of id, or null when none of the queries has it. */
  public Query find(QueryId id) {
    String requestId = String.valueOf(id);
    for (Query query : this) {
      if (requestId.equals(query.getRequestId())) {
        return query;
      }
    }
    return null;
  }
}
