package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * A request setting the named item on or off, as its subtype says for what.
 * It is sent as the message type its subtype belongs to.
 */
public class NamedStatus extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.nameKey,
      CommunicationKeys.enabledKey};

  public NamedStatus(FYIMessageSubtypeEnum subtype, String name, boolean enabled) {
    super(subtype.getType().fixValue());
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(CommunicationKeys.nameKey, name);
    putValue(CommunicationKeys.enabledKey, enabled);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The name of the item switched. */
  public String getName() {
    return CommunicationKeys.nameKey.get(this);
  }

  /** Whether the item is switched on. */
  public boolean isEnabled() {
    return Boolean.TRUE.equals(CommunicationKeys.enabledKey.get(this));
  }
}
