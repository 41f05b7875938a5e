package solleza.xml;

/**
 * Request id of a query of a data client: the client's id, the kind of request and the index of
 * the request within the client. Its text form ("client:kind", then ":index" when not 0) is the
 * request id the server answers with.
 */
public class RequestId extends QueryId {

  private final String clientId;
  private final String requestType;
  private final int index;

  public RequestId(String clientId, String requestType, int index) {
    super(clientId, requestType, index);
    this.clientId = clientId;
    this.requestType = requestType;
    this.index = index;
  }

  public String getClientId() {
    return clientId;
  }

  public String getRequestType() {
    return requestType;
  }

  public int getIndex() {
    return index;
  }
}
