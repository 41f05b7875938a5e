package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * Sends changed delivery preferences to the server: each device with its new enabled state.
 * The preferences go as items, in the order they were added.
 */
public class DeliveryPrefsUpdate extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.itemsKey};

  public DeliveryPrefsUpdate() {
    this(FYIMessageSubtypeEnum.DELIVERY_PREFS_UPDATE);
  }

  /** A delivery preferences message of the subtype, with an empty item list. */
  protected DeliveryPrefsUpdate(FYIMessageSubtypeEnum subtype) {
    super(FYIMessageTypeEnum.DELIVERY_PREFS.fixValue());
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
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
