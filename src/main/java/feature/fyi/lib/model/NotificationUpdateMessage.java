package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonIntKey;
import feature.fyi.lib.json.JsonKey;
import feature.fyi.lib.json.JsonListKey;
import feature.fyi.lib.json.JsonScalarKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Notifications pushed by the server: the kind of update they belong to, the count version, the
 * unread count and the notifications themselves.
 */
public class NotificationUpdateMessage extends BaseJsonMessage {

  static final JsonScalarKey<String> updateKey = JsonScalarKey.ofString("update");
  static final JsonIntKey versionKey = new JsonIntKey("version");
  static final JsonIntKey countKey = new JsonIntKey("count");
  static final JsonListKey notificationsKey = new JsonListKey("notifications");

  private static final JsonKey<?>[] requiredKeys = {notificationsKey};

  private final int requestId;

  /** An update read from the payload of a reply to the request with the given id. */
  public NotificationUpdateMessage(int requestId, org.json.h payload) {
    this(FYIMessageTypeEnum.NOTIFICATION.fixValue(), requestId, payload);
  }

  protected NotificationUpdateMessage(int messageType, int requestId, org.json.h payload) {
    super(messageType, payload);
    this.requestId = requestId;
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The id of the request this message answers. */
  public int getRequestId() {
    return requestId;
  }

  /** MORE for an answer to a request for older notifications, else SUBSCRIPTION. */
  public IFYINotificationListener$NotficationTypeUpdate getUpdateType() {
    String update = updateKey.get(this);
    return IFYINotificationListener$NotficationTypeUpdate.MORE.name().equalsIgnoreCase(update)
        ? IFYINotificationListener$NotficationTypeUpdate.MORE
        : IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION;
  }

  /** The count version the server gives the update. */
  @Override
  public int getVersion() {
    return versionKey.get(this);
  }

  /** The unread count; Integer.MAX_VALUE when the update carries none, which leaves the count as it is. */
  public int getCount() {
    return countKey.isSet(this) ? countKey.get(this) : Integer.MAX_VALUE;
  }

  /** The notifications of the update, in the order they came. */
  public List<FYINotification> getNotifications() {
    List<FYINotification> notifications = new ArrayList<>();
    for (Object item : notificationsKey.get(this)) {
      if (item instanceof org.json.JSONObject) {
        notifications.add(toNotification((org.json.JSONObject) item));
      }
    }
    return notifications;
  }

  /** A notification read from its record; the date is in milliseconds. */
  static FYINotification toNotification(org.json.JSONObject rec) {
    return new FYINotification(rec.optInt("sequence"), new NotificationTypeHolder(rec.optString("type", null)),
        rec.optString("id", null), new Date(rec.optLong("date")), rec.optString("summary", null),
        rec.optString("description", null), rec.optBoolean("read"), rec.optString("extra", null),
        rec.optBoolean("sticky"));
  }
}
