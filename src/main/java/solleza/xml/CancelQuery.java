package solleza.xml;

import jconnection.service.ServiceName;
import rallero.HmdsRequestType;

/**
 * Request that cancels an earlier historical data query, named by its request id.
 */
public class CancelQuery {

  public static final CancelQuery[] EMPTY_ARRAY = new CancelQuery[0];

  private final String requestId;
  private final HmdsRequestType requestType;
  private ServiceName service;

  public CancelQuery(String requestId, HmdsRequestType requestType) {
    this.requestId = requestId;
    this.requestType = requestType;
  }

  public String getRequestId() {
    return requestId;
  }

  /** The request id of the query cancelled. */
  public String getId() {
    return requestId;
  }

  /** The service the cancelled query went to; the cancel is sent there. */
  public ServiceName getService() {
    return service;
  }

  public void setService(ServiceName service) {
    this.service = service;
  }

  public HmdsRequestType getRequestType() {
    return requestType;
  }

  @Override
  public String toString() {
    return "cancel(" + requestId + " " + requestType + ")";
  }
}
