package solleza.xml;

import rallero.HmdsRequestType;

/**
 * Request that cancels an earlier historical data query, named by its request id.
 */
public class CancelQuery {

  public static final CancelQuery[] EMPTY_ARRAY = new CancelQuery[0];

  private final String requestId;
  private final HmdsRequestType requestType;

  public CancelQuery(String requestId, HmdsRequestType requestType) {
    this.requestId = requestId;
    this.requestType = requestType;
  }

  public String getRequestId() {
    return requestId;
  }

  public HmdsRequestType getRequestType() {
    return requestType;
  }

  @Override
  public String toString() {
    return "cancel(" + requestId + " " + requestType + ")";
  }
}
