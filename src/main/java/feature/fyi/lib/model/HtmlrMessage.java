package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * Asks for the full text of the notification with the given id.
 */
public class HtmlrMessage extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {CommunicationKeys.idKey};

  public HtmlrMessage(String id) {
    super(FYIMessageTypeEnum.HTMLR.fixValue());
    putValue(CommunicationKeys.idKey, id);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }
}
