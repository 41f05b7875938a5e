package solleza.xml;

import java.util.ArrayList;

/**
 * The data the historical data server sent for a query: the instrument, the events (bars or
 * ticks), the rows of tabular results, whether more parts follow, and the server's message and
 * code.
 */
public class ResultSet extends QueryResponse {

  private String instrumentId;
  private Events events = new Events();
  private final Rows rows = new Rows();
  private boolean complete = true;
  private boolean last = true;
  private boolean endOfQuery;
  private String message;
  private String code;

  /** Rows of a tabular result. */
  public static class Rows extends ArrayList<Object> {

    private static final long serialVersionUID = 1L;

    private boolean priceBased;

    /** True when the rows are keyed by price rather than by position. */
    public boolean priceBased() {
      return priceBased;
    }

    public void setPriceBased(boolean priceBased) {
      this.priceBased = priceBased;
    }
  }

  public String getInstrumentId() {
    return instrumentId;
  }

  public void setInstrumentId(String instrumentId) {
    this.instrumentId = instrumentId;
  }

  public Events getEvents() {
    return events;
  }

  /** Sets the events; each event is linked back to this result. */
  public void setEvents(Events events) {
    this.events = events != null ? events : new Events();
    for (Event event : this.events) {
      event.setResultSet(this);
    }
  }

  /** The rows of a tabular result. */
  public Rows getRows() {
    return rows;
  }

  public Rows rows() {
    return rows;
  }

  /** False while further parts of the result are still to come. */
  public boolean isComplete() {
    return complete;
  }

  public void setComplete(boolean complete) {
    this.complete = complete;
  }

  /** True for the last part of a result sent in parts. */
  public boolean isLast() {
    return last;
  }

  /** Whether the answer is complete with this part: it is the last one. */
  public boolean isFinished() {
    return last;
  }

  public void setLast(boolean last) {
    this.last = last;
  }

  /** True when the server ends the query with this result, as for a subscription that stops. */
  public boolean isEndOfQuery() {
    return endOfQuery;
  }

  public void setEndOfQuery(boolean endOfQuery) {
    this.endOfQuery = endOfQuery;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "[" + getRequestId() + ", instrument=" + instrumentId + ", events="
        + events.size() + (isError() ? ", error=" + getError() + " " + code + " " + message : "") + "]";
  }
}
