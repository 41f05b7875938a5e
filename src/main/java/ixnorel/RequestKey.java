package ixnorel;

/**
 * Identifies an API request across servers: the id of the API server the client is connected to
 * and the request id the client chose. Two clients of different servers may use the same request
 * id; their keys differ.
 */
final class RequestKey {

  private final int serverId;
  private final int requestId;

  RequestKey(int serverId, int requestId) {
    this.serverId = serverId;
    this.requestId = requestId;
  }

  int getServerId() {
    return serverId;
  }

  int getRequestId() {
    return requestId;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof RequestKey)) {
      return false;
    }
    RequestKey key = (RequestKey) other;
    return key.serverId == serverId && key.requestId == requestId;
  }

  @Override
  public int hashCode() {
    return serverId * 31 + requestId;
  }

  @Override
  public String toString() {
    return serverId + "/" + requestId;
  }
}
