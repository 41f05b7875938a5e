package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIFields$ShortCode;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonBooleanKey;
import feature.fyi.lib.json.JsonIntKey;
import feature.fyi.lib.json.JsonScalarKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts (or restarts) the notification subscription; the server answers with the notifications
 * of the subscription, read back as an update.
 */
public class StartSubscriptionMessage extends NotificationUpdateMessage {

  static final JsonIntKey maskSizeKey = new JsonIntKey("maskSize");
  static final JsonScalarKey<String> readMarkerKey = JsonScalarKey.ofString("readMarker");
  static final JsonScalarKey<String> appIdKey = JsonScalarKey.ofString("appId");
  static final JsonScalarKey<String> accountIdKey = JsonScalarKey.ofString("accountId");
  static final JsonScalarKey<String> deviceIdKey = JsonScalarKey.ofString("deviceId");
  static final JsonScalarKey<String> deviceTypeKey = JsonScalarKey.ofString("deviceType");
  static final JsonScalarKey<String> fallbackIdKey = JsonScalarKey.ofString("fallbackId");
  static final JsonScalarKey<String> shortCodesKey = JsonScalarKey.ofString("shortCodes");
  static final JsonBooleanKey readKey = new JsonBooleanKey("read");
  static final JsonBooleanKey resumeKey = new JsonBooleanKey("resume");

  /** The start request for the subscription. */
  public StartSubscriptionMessage(Subscription2 subscription) {
    this(subscription, FYIMessageSubtypeEnum.START_SUBSCRIPTION, FYIMessageTypeEnum.SUBSCRIBE);
  }

  /** The start request of a subscription sent as the given message type and subtype (e.g. a channel's own subscription). */
  public StartSubscriptionMessage(Subscription2 subscription, FYIMessageSubtypeEnum subtype, FYIMessageTypeEnum type) {
    super(type.fixValue(), 0, null);
    putValue(CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(maskSizeKey, subscription.getMaskSize());
    putValue(readMarkerKey, subscription.getReadMarker());
    putValue(appIdKey, subscription.getAppId());
    putValue(CommunicationKeys.corpEventsKey, subscription.getUserId());
    putValue(accountIdKey, subscription.getAccountId());
    putValue(deviceIdKey, subscription.getDeviceId());
    putValue(deviceTypeKey, subscription.getDeviceType());
    putValue(fallbackIdKey, subscription.getFallbackId());
    putValue(readKey, subscription.isRead());
    putValue(resumeKey, subscription.isResume());
    List<String> codes = new ArrayList<>();
    for (FYIFields$ShortCode code : subscription.getShortCodes()) {
      codes.add(code.name());
    }
    if (!codes.isEmpty()) {
      putValue(shortCodesKey, String.join(",", codes));
    }
  }

  /** The notifications the server sent on the subscription, read from a reply payload. */
  public StartSubscriptionMessage(int requestId, org.json.h payload) {
    super(requestId, payload);
  }
}
