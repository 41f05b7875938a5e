package feature.fyi.lib.model;

/**
 * The server's answer to a configuration request for named notification types, read from a
 * reply payload.
 */
public class MarkDisclaimerResult extends ConfigurationRequestMessage {

  private final int requestId;

  public MarkDisclaimerResult(int requestId, org.json.h payload) {
    super(feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum.SUBSCRIBE.fixValue(), payload);
    this.requestId = requestId;
  }

  /** The id of the request this message answers. */
  public int getRequestId() {
    return requestId;
  }
}
