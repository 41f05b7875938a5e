/*
 * Turns a list of ConfigItem2 entries into a request whose items key holds one DeliveryItemMessage
 * per entry and per delivery option, and turns a received record's items back into
 * DeliveryItemMessages. The parent constructor calls createItem while building, and the parent's
 * decodeField calls createItemFromJson once for each decoded item.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageSubtype;

import java.util.List;

/**
 * Message that embeds a list of {@link feature.fyi.lib.configuration.ConfigItem2}s as JSON encoded
 * settings items.
 */
public class ConfigurationRequestMessage extends AbstractPreferenceMessage {
  /**
   * Requires the same two keys as the parent: subtype and items.
   */
  private static final feature.fyi.lib.json.JsonKey<?>[] defaultKeys2 = new feature.fyi.lib.json.JsonKey<?>[] {
      feature.fyi.lib.communication.CommunicationKeys.subtypeKey,
      feature.fyi.lib.communication.CommunicationKeys.itemsKey};
  @Override
  protected feature.fyi.lib.json.JsonKey<?>[] getRequiredKeys()
  {
    return defaultKeys2;
  }

  @Override
  protected NotificationSettings createItem(int messageType, feature.fyi.lib.configuration.ConfigItem2 config,
      feature.fyi.lib.configuration.DeliverySettings settings, feature.fyi.lib.configuration.ConfigAttributes options)
  {
    // Called once for each delivery option of a config, or once with null settings and attributes
    // when it has none. For example, one config with two options plus one config with none gives
    // three items.
    return new DeliveryItemMessage(messageType, config, settings, options, IJSONMessage.EncodeTypeValue.JSON_ENCODING);
  }

  @Override
  protected NotificationSettings createItemFromJson(org.json.h r) {
    // Decoded items use the fixValue of this message's own type.
    return new DeliveryItemMessage(getMessageType().fixValue(), r);
  }

  public ConfigurationRequestMessage(int messageType, org.json.h r) {
    super(messageType, r);
  }

  public ConfigurationRequestMessage(int messageType, List<feature.fyi.lib.configuration.ConfigItem2> items)
  {
    // Public requests always carry the USER_CONFIGURATION_REQUEST subtype; subclasses can choose
    // another through the protected constructor.
    this(messageType, items, FYIMessageSubtype.FYIMessageSubtypeEnum.USER_CONFIGURATION_REQUEST);
  }

  protected ConfigurationRequestMessage(int messageType, List<feature.fyi.lib.configuration.ConfigItem2> items,
      FYIMessageSubtype.FYIMessageSubtypeEnum subtype)
  {
    super(messageType, items, subtype);
  }
}
