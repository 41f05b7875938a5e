package solleza.xml;

import java.util.Objects;

/**
 * Identifies a query in the query cache by its request id, the id its data is registered under.
 */
public final class QueryKey {

  private final String id;

  public QueryKey(String id) {
    this.id = id == null ? "" : id;
  }

  /** The request id of the query; empty before the query got one. */
  public String getId() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof QueryKey && Objects.equals(id, ((QueryKey) o).id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    return "key(" + id + ")";
  }
}
