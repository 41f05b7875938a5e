package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * A request starting or stopping, as its subtype says, the subscription to one notification
 * channel.
 * It is sent as the message type its subtype belongs to.
 */
public class SubscriptionRequest extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.channelKey};

  public SubscriptionRequest(FYIMessageSubtypeEnum subtype, String channel) {
    super(subtype.getType().fixValue());
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(CommunicationKeys.channelKey, channel);
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The channel subscribed to. */
  public String getChannel() {
    return CommunicationKeys.channelKey.get(this);
  }
}
