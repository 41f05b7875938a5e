/*
 * Builds the request that stops the notification subscription, sent as a SUBSCRIBE message with
 * the STOP_SUBSCRIPTION subtype. The public constructor names the subscription by id, while create
 * leaves the id out. Both constructors set the subtype, so the required-keys check passes either
 * way.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * Stops the notification subscription with the given id.
 */
public class StopSubscriptionMessage extends BaseJsonMessage {

  /**
   * Only the subtype is required, because the form built by create carries no id.
   */
  private static final JsonKey<?>[] requiredKeys = {CommunicationKeys.subtypeKey};

  public StopSubscriptionMessage(String id) {
    super(FYIMessageTypeEnum.SUBSCRIBE.fixValue());
    putValue(CommunicationKeys.subtypeKey, FYIMessageSubtypeEnum.STOP_SUBSCRIPTION.jsonValue());
    putValue(CommunicationKeys.idKey, id);
  }

  /** The stop request of the connection's current subscription, which needs no id. */
  public static StopSubscriptionMessage create() {
    return new StopSubscriptionMessage();
  }

  private StopSubscriptionMessage() {
    super(FYIMessageTypeEnum.SUBSCRIBE.fixValue());
    putValue(CommunicationKeys.subtypeKey, FYIMessageSubtypeEnum.STOP_SUBSCRIPTION.jsonValue());
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }
}
