package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * Asks the server to drop delivery preferences, e.g. the device of a subscription that ends.
 * The preferences go as items, in the order they were added.
 */
public class DeliveryPrefsRemove extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.itemsKey};

  public DeliveryPrefsRemove() {
    super(FYIMessageTypeEnum.DELIVERY_PREFS.fixValue());
    putValue(CommunicationKeys.subtypeKey, FYIMessageSubtypeEnum.DELIVERY_PREFS_REMOVE.jsonValue());
    getArray(CommunicationKeys.itemsKey);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** Writes the preference to the items of the message. */
  public void addPreference(DeliveryPreference preference) {
    preference.encode(this);
  }
}
