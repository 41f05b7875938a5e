package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;

/**
 * Asks the server to drop delivery preferences, e.g. the device of a subscription that ends.
 * The preferences go as items, in the order they were added.
 */
public class DeliveryPrefsRemove extends DeliveryPrefsUpdate {

  public DeliveryPrefsRemove() {
    super(FYIMessageSubtypeEnum.DELIVERY_PREFS_REMOVE);
  }
}
