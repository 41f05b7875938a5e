package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * Marks the notification with the given id as read or unread on the server.
 */
public class MarkReadMessage extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {CommunicationKeys.idKey, StartSubscriptionMessage.readKey};

  public MarkReadMessage(String id, boolean read) {
    this(id, read, FYIMessageTypeEnum.MARK_READ);
  }

  /** The mark-read request sent as the given message type (e.g. a channel's own mark-read). */
  public MarkReadMessage(String id, boolean read, FYIMessageTypeEnum type) {
    super(type.fixValue());
    putValue(CommunicationKeys.idKey, id);
    putValue(StartSubscriptionMessage.readKey, read);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }
}
