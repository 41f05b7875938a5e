package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * A request aimed at one notification type, doing to it what its subtype says.
 * It is sent as the message type its subtype belongs to.
 */
public class TargetRequest extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.typeKey};

  public TargetRequest(FYIMessageSubtypeEnum subtype, String type) {
    super(subtype.getType().fixValue());
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(CommunicationKeys.typeKey, type);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The notification type aimed at. */
  public String getTargetType() {
    return CommunicationKeys.typeKey.get(this);
  }
}
