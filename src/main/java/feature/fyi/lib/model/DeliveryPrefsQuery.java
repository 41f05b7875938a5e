/*
 * Builds a delivery preferences message that carries nothing but the query subtype, so it lists no
 * devices of its own.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * Asks the server for the user's delivery preferences: the devices notifications are pushed to.
 */
public class DeliveryPrefsQuery extends BaseJsonMessage {

  /**
   * The subtype is the one required key; unlike DeliveryPrefsUpdate, no items list is required.
   */
  private static final JsonKey<?>[] requiredKeys = {CommunicationKeys.subtypeKey};

  public DeliveryPrefsQuery() {
    // The message type goes in as its FIX code, the subtype as its JSON code.
    super(FYIMessageTypeEnum.DELIVERY_PREFS.fixValue());
    putValue(CommunicationKeys.subtypeKey, FYIMessageSubtypeEnum.DELIVERY_PREFS_QUERY.jsonValue());
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }
}
