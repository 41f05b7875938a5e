package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * The number shown on the notifications button, as the server pushes it with its version.
 */
public class BadgeUpdateMessage extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {NotificationUpdateMessage.countKey};

  private final int requestId;

  public BadgeUpdateMessage(int requestId, org.json.h payload) {
    super(FYIMessageTypeEnum.BADGE_NUMBER.fixValue(), payload);
    this.requestId = requestId;
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  public int getRequestId() {
    return requestId;
  }

  /** The version of the badge count. */
  @Override
  public int getVersion() {
    return NotificationUpdateMessage.versionKey.get(this);
  }

  /** The badge count; Integer.MAX_VALUE when the message carries none. */
  public int getCount() {
    return NotificationUpdateMessage.countKey.isSet(this) ? NotificationUpdateMessage.countKey.get(this) : Integer.MAX_VALUE;
  }
}
