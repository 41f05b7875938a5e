package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the configuration of the notification types the server offers: of every type, or of
 * the named ones only.
 */
public class ConfigRequestMessage extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {CommunicationKeys.subtypeKey};

  /** A request for the configuration of every type. */
  public ConfigRequestMessage() {
    super(FYIMessageTypeEnum.SUBSCRIBE.fixValue());
    putValue(CommunicationKeys.subtypeKey, FYIMessageSubtypeEnum.META_CONFIGURATION.jsonValue());
  }

  /** A request for the configuration of the named types; the names go as the items. */
  public ConfigRequestMessage(List<String> types) {
    this();
    putValue(CommunicationKeys.itemsKey, new ArrayList<Object>(types));
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }
}
