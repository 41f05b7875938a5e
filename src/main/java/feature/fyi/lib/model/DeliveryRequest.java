package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * A request subscribing a delivery channel to notifications, or unsubscribing it, as its
 * subtype says.
 * It is sent as the message type its subtype belongs to.
 */
public class DeliveryRequest extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.channelKey,
      CommunicationKeys.subscribedKey};

  public DeliveryRequest(FYIMessageSubtypeEnum subtype, String channel, boolean subscribed) {
    super(subtype.getType().fixValue());
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(CommunicationKeys.channelKey, channel);
    putValue(CommunicationKeys.subscribedKey, subscribed);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The delivery channel. */
  public String getChannel() {
    return CommunicationKeys.channelKey.get(this);
  }

  /** Whether the channel is to get notifications. */
  public boolean isSubscribed() {
    return Boolean.TRUE.equals(CommunicationKeys.subscribedKey.get(this));
  }
}
