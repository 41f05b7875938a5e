package solleza.xml;

/**
 * Answer that assigns the ticker id under which the server streams the updates of a
 * subscription; an id of 0 or less means none was assigned.
 */
public class ResultSetTickerId extends ResultSet {

  private int tickerId;

  public ResultSetTickerId() {
  }

  public ResultSetTickerId(String requestId, int tickerId) {
    super();
    setRequestId(requestId);
    this.tickerId = tickerId;
  }

  /** The assigned ticker id; 0 or less when none. */
  public int getTickerId() {
    return tickerId;
  }

  public void setTickerId(int tickerId) {
    this.tickerId = tickerId;
  }

  @Override
  public String toString() {
    return super.toString() + "[tickerId=" + tickerId + "]";
  }
}
