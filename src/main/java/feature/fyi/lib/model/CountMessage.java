package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

/**
 * An update of one notification, as the server sends it: the changed notification and, when the
 * unread count changed with it, the new count.
 */
public class CountMessage extends BaseJsonMessage {

  private static final String NOTIFICATION_KEY = "notification";
  private static final JsonKey<?>[] requiredKeys = {};

  private final int requestId;

  /** An update read from a reply payload; a missing payload gives an empty update. */
  public CountMessage(int requestId, org.json.h payload) {
    super(FYIMessageTypeEnum.UPDATE.fixValue(), payload);
    this.requestId = requestId;
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  public int getRequestId() {
    return requestId;
  }

  /** The updated notification, or null when the update names none. */
  public FYINotification getNotification() {
    Object rec = getValue(NOTIFICATION_KEY);
    return rec instanceof org.json.JSONObject ? NotificationUpdateMessage.toNotification((org.json.JSONObject) rec) : null;
  }

  /** The new unread count, or null when the update carries none. */
  public Integer getCount() {
    return NotificationUpdateMessage.countKey.isSet(this) ? NotificationUpdateMessage.countKey.get(this) : null;
  }

  /** The message as text in the given encoding. */
  public String toJson(IJSONMessage.EncodeTypeValue encoding) {
    return encodeAsString(encoding);
  }
}
