/*
 * Builds a subscribe-type request with the get-more subtype, filled from the given Subscription2
 * when it is constructed; the values are copied in then, so later changes to that subscription do
 * not reach a message already built.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * Asks for the notifications older than the subscription's read marker; they come back as an
 * update of kind MORE.
 */
public class GetMoreNotificationsMessage extends BaseJsonMessage {

  /**
   * Only the subtype is checked as required, so none of the subscription fields written below is
   * among the required keys.
   */
  private static final JsonKey<?>[] requiredKeys = {CommunicationKeys.subtypeKey};

  public GetMoreNotificationsMessage(Subscription2 subscription) {
    super(FYIMessageTypeEnum.SUBSCRIBE.fixValue());
    putValue(CommunicationKeys.subtypeKey, FYIMessageSubtypeEnum.GET_MORE_NOTIFICATIONS.jsonValue());
    // Mask size, read marker, app id and account id reuse the start message's keys, so both
    // messages name these fields alike.
    putValue(StartSubscriptionMessage.maskSizeKey, subscription.getMaskSize());
    putValue(StartSubscriptionMessage.readMarkerKey, subscription.getReadMarker());
    putValue(StartSubscriptionMessage.appIdKey, subscription.getAppId());
    // The user id is written under corpEventsKey.
    putValue(CommunicationKeys.corpEventsKey, subscription.getUserId());
    putValue(StartSubscriptionMessage.accountIdKey, subscription.getAccountId());
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }
}
