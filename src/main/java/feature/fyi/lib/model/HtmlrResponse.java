package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;
import feature.fyi.lib.json.JsonScalarKey;

/**
 * The server's answer to a request for the full text of one notification: its id and its text.
 */
public class HtmlrResponse extends BaseJsonMessage {

  static final JsonScalarKey<String> textKey = JsonScalarKey.ofString("html");

  private static final JsonKey<?>[] requiredKeys = {textKey};

  private final int requestId;

  public HtmlrResponse(int requestId, org.json.h payload) {
    super(FYIMessageTypeEnum.HTMLR.fixValue(), payload);
    this.requestId = requestId;
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  public int getRequestId() {
    return requestId;
  }

  /** The id of the notification the text belongs to. */
  public String getId() {
    return feature.fyi.lib.communication.CommunicationKeys.idKey.get(this);
  }

  /** The full text of the notification; empty when the answer carries none. */
  public String getText() {
    String text = textKey.get(this);
    return text == null ? "" : text;
  }
}
