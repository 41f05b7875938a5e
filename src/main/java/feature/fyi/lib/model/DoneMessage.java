package feature.fyi.lib.model;


/**
 * The server's answer on the delivery preferences: the devices with their preferences, for a
 * query, update or removal.
 */
public class DoneMessage extends DeliveryPrefsUpdate {

  private final int requestId;

  public DoneMessage(int requestId, org.json.h payload) {
    super(feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum.DELIVERY_PREFS_RESPONSE);
    this.requestId = requestId;
    if (payload != null) {
      decode(payload);
    }
  }

  /** The id of the request this message answers. */
  public int getRequestId() {
    return requestId;
  }

  /** The payload of the answer as text, as the waiting callbacks receive it. */
  public String getText() {
    return getPayloadObject().toString();
  }
}
