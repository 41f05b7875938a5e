package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * A request telling the server to carry out the command of its subtype on the named item.
 * It is sent as the message type its subtype belongs to.
 */
public class NamedCommand extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.nameKey};

  public NamedCommand(FYIMessageSubtypeEnum subtype, String name) {
    super(subtype.getType().fixValue());
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(CommunicationKeys.nameKey, name);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The name of the item the command is for. */
  public String getName() {
    return CommunicationKeys.nameKey.get(this);
  }
}
