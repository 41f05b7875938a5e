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
    super(FYIMessageTypeEnum.MARK_READ.fixValue());
    putValue(CommunicationKeys.idKey, id);
    putValue(StartSubscriptionMessage.readKey, read);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }
}
