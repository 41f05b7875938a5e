package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * A request for the meta configuration, as its subtype says, of the notification types of one
 * category.
 * It is sent as the message type its subtype belongs to.
 */
public class MetaRequest extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.categoryKey};

  public MetaRequest(FYIMessageSubtypeEnum subtype, String category) {
    super(subtype.getType().fixValue());
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(CommunicationKeys.categoryKey, category);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The category asked about. */
  public String getCategory() {
    return CommunicationKeys.categoryKey.get(this);
  }
}
