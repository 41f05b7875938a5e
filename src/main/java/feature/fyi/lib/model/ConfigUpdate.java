package feature.fyi.lib.model;

import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;
import feature.fyi.lib.json.JsonKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends a list of changed notification type settings in one message; each setting goes as an item.
 */
public class ConfigUpdate extends BaseJsonMessage {

  private static final JsonKey<?>[] requiredKeys = {
      CommunicationKeys.subtypeKey,
      CommunicationKeys.itemsKey};

  private final List<SetConfigurationMessage> configurations;

  public ConfigUpdate(List<SetConfigurationMessage> configurations) {
    super(FYIMessageTypeEnum.SUBSCRIBE.fixValue());
    this.configurations = new ArrayList<>(configurations);
    putValue(CommunicationKeys.subtypeKey, FYIMessageSubtypeEnum.SET_CONFIGURATION_LIST.jsonValue());
    putValue(CommunicationKeys.itemsKey, new ArrayList<Object>(this.configurations));
  }

  @Override
  protected JsonKey<?>[] getRequiredKeys() {
    return requiredKeys;
  }

  /** The changed settings, in the order they are sent. */
  public List<SetConfigurationMessage> getConfigurations() {
    return Collections.unmodifiableList(configurations);
  }
}
