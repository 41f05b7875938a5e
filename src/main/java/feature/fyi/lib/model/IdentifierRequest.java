package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * A request about the notification with the given id, doing to it what its subtype says.
 * It is sent as the message type its subtype belongs to.
 */
public class IdentifierRequest extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.idKey};

  public IdentifierRequest(FYIMessageSubtypeEnum subtype, String id) {
    super(subtype.getType().fixValue());
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(CommunicationKeys.idKey, id);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The id of the notification. */
  public String getId() {
    return CommunicationKeys.idKey.get(this);
  }
}
