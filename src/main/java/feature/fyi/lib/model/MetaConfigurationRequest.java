package feature.fyi.lib.model;

/**
 * The server's configuration of the notification types it offers (the meta configuration), read
 * from a reply payload.
 */
public class MetaConfigurationRequest extends ConfigurationRequestMessage {

  private final int requestId;

  public MetaConfigurationRequest(int requestId, org.json.h payload) {
    super(feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum.SUBSCRIBE.fixValue(), payload);
    this.requestId = requestId;
  }

  /** The id of the request this message answers. */
  public int getRequestId() {
    return requestId;
  }
}
