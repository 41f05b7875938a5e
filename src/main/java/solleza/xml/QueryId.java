package solleza.xml;

import java.util.Objects;

import solleza.QueryType;

/**
 * Identifies a query sent to the historical data server: the name of the client that sent it, its
 * sequence number within that client and the part of a query sent in parts. Its text form is the
 * request id the server answers with.
 */
public class QueryId {

  private final String clientName;
  private final String sequence;
  private final int part;
  private QueryType queryType;

  public QueryId(String clientName, String sequence, int part) {
    this.clientName = clientName;
    this.sequence = sequence;
    this.part = part;
  }

  /** The kind of data the query asks for; null until set. */
  public QueryType getQueryType() {
    return queryType;
  }

  public void setQueryType(QueryType queryType) {
    this.queryType = queryType;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof QueryId)) {
      return false;
    }
    QueryId other = (QueryId) obj;
    return part == other.part && Objects.equals(clientName, other.clientName) && Objects.equals(sequence, other.sequence);
  }

  @Override
  public int hashCode() {
    return Objects.hash(clientName, sequence, part);
  }

  /** The request id: client name and sequence, then the part when it is not the first. */
  @Override
  public String toString() {
    return clientName + ":" + sequence + (part != 0 ? ":" + part : "");
  }
}
