package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageSubtype;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract class for FYI preference messages that carry a list of notification settings, one
 * for each configuration item and each of its delivery settings.
 */
public abstract class AbstractPreferenceMessage extends BaseJsonMessage {
  /**
   * Both the subtype and the items must be present for the message to be valid.
   */
  private static final feature.fyi.lib.json.JsonKey<?>[] defaultKeys =
      new feature.fyi.lib.json.JsonKey<?>[] {
          feature.fyi.lib.communication.CommunicationKeys.subtypeKey,
          feature.fyi.lib.communication.CommunicationKeys.itemsKey};

  /** Get the settings items of this message. */
  public List<NotificationSettings> getItems() {
    return getItemList();
  }

  @Override
  protected feature.fyi.lib.json.JsonKey<?>[] getRequiredKeys() {
    return defaultKeys;
  }

  private List<NotificationSettings> items;

  /**
   * Creates the list on first use and keeps it, so later calls return the same list. A
   * copy-on-write list means iteration sees a snapshot while items are still being added. In
   * alternate flow the field is returned as it is, which may be null.
   */
  protected List<NotificationSettings> getItemList() {
    List<NotificationSettings> ret = items;
    if (ControlFlags.isAlternateFlow())
      return ret;
    if (ret == null)
      items = ret = new CopyOnWriteArrayList<NotificationSettings>();
    return ret;
  }

  /**
   * Creates the settings item for a ConfigItem and, if given, one of its delivery settings.
   * 
   * @param messageType the JSON message type
   * @param config the ConfigItem
   * @param prefs the delivery settings, or null
   * @param deliveryOptions the attributes of the delivery settings, or null
   */
  protected abstract NotificationSettings createItem(int messageType,
      feature.fyi.lib.configuration.ConfigItem2 config,
      feature.fyi.lib.configuration.DeliverySettings prefs,
      feature.fyi.lib.configuration.ConfigAttributes deliveryOptions);

  protected abstract NotificationSettings createItemFromJson(org.json.h r);

  protected AbstractPreferenceMessage(int messageType, org.json.h rec) {
    super(messageType, rec);
    // The subtype is read only after the superclass constructor has taken in the record.
    this.subtype = readSubtype();
  }

  /**
   * Builds one item per delivery-settings entry of each config, or a single item with null
   * settings when a config has no options. For example, two configs with three options and none
   * give four items.
   */
  protected AbstractPreferenceMessage(int messageType, List<feature.fyi.lib.configuration.ConfigItem2> items,
      FYIMessageSubtype.FYIMessageSubtypeEnum subtype) {
    super(messageType);
    boolean bypass = ControlFlags.isAlternateFlow();

    for (feature.fyi.lib.configuration.ConfigItem2 config : items)
    {
      if (bypass) {
        return;
      }
      Map<feature.fyi.lib.configuration.DeliverySettings, feature.fyi.lib.configuration.ConfigAttributes> optionsMap = config.getOptions();
      if (optionsMap.isEmpty()) {
        getItemList().add(createItem(messageType, config, null, null));
      } else {
        for (Map.Entry<feature.fyi.lib.configuration.DeliverySettings, feature.fyi.lib.configuration.ConfigAttributes> option : optionsMap.entrySet())
        {
          getItemList().add(createItem(messageType, config, option.getKey(), option.getValue()));
        }
      }
    }

    // The subtype and items are written only after the whole list has been built.
    this.subtype = subtype;

    putValue(feature.fyi.lib.communication.CommunicationKeys.subtypeKey, subtype.jsonValue());
    putValue(feature.fyi.lib.communication.CommunicationKeys.itemsKey, getItemList());
  }

  private feature.fyi.lib.json.JsonEncoding subtype;

  @Override
  public feature.fyi.lib.json.JsonEncoding getSubtypeValue() {
    return subtype;
  }

  @Override
  public void decodeField(feature.fyi.lib.json.JsonField f, org.json.h value) {
    boolean bypass = ControlFlags.isAlternateFlow();
    if (f == feature.fyi.lib.communication.CommunicationKeys.itemsKey) {
      // Each items field becomes a settings item added to the list. In normal flow it is not
      // passed on to the superclass.
      NotificationSettings item = createItemFromJson(value);
      List<NotificationSettings> list = getItemList();
      if (list == null)
        items = list = new CopyOnWriteArrayList<NotificationSettings>();
      list.add(item);
      if (!bypass) {
        return;
      }
    }
    super.decodeField(f, value);
  }
}
