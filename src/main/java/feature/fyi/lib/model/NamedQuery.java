package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * A request asking the server for what its subtype names about the named item.
 * It is sent as the message type its subtype belongs to.
 */
public class NamedQuery extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.nameKey};

  public NamedQuery(FYIMessageSubtypeEnum subtype, String name) {
    super(subtype.getType().fixValue());
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(CommunicationKeys.nameKey, name);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The name of the item asked about. */
  public String getName() {
    return CommunicationKeys.nameKey.get(this);
  }
}
