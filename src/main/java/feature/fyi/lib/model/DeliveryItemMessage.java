/*
 * Holds one settings item with fewer fields than DeliveryDetailsMessage: the type alone identifies
 * the notification, and enabled may be absent. It is built from a received JSON record, from a
 * ConfigItem2 with optional delivery settings and attributes, or empty for SetConfigurationMessage
 * to fill in. The getters turn the stored strings back into DeliveryInfo, DeliverySettings and
 * ConfigAttributes and cache each one in a field once it has been built.
 */
package feature.fyi.lib.model;

class DeliveryItemMessage extends BaseJsonMessage implements NotificationSettings {
  private static final feature.fyi.lib.json.JsonKey<?>[] keys = { feature.fyi.lib.communication.CommunicationKeys.typeKey,
      feature.fyi.lib.communication.CommunicationKeys.settingsNameKey, feature.fyi.lib.communication.CommunicationKeys.dividendsSplitsKey,
      feature.fyi.lib.communication.CommunicationKeys.enabledKey, feature.fyi.lib.communication.CommunicationKeys.subscribedKey, feature.fyi.lib.communication.CommunicationKeys.corpEventsKey,
  };

  @Override
  protected feature.fyi.lib.json.JsonKey<?>[] getRequiredKeys() {
    return keys;
  }

  @Override
  public boolean isPending() {
    return false;
  }

  @Override
  public boolean isSubscribed() {
    return feature.fyi.lib.communication.CommunicationKeys.subscribedKey.get(this);
  }

  @Override
  public boolean isEnabled() {
    boolean bypass = ControlFlags.isAlternateFlow();
    // Whether enabled was written at all drives both isEnabled and isSaving.
    boolean present = feature.fyi.lib.communication.CommunicationKeys.enabledKey.isSet(this);
    if (bypass)
      return present;
    // In the normal flow a missing enabled key counts as enabled. So an item built from a config
    // whose hasEnabled is false reads as true.
    return present ? feature.fyi.lib.communication.CommunicationKeys.enabledKey.get(this) : true;
  }

  @Override
  public boolean isSaving() {
    // True only when enabled was written: by the constructor when config.hasEnabled() holds, or by
    // SetConfigurationMessage.setFlagged.
    return feature.fyi.lib.communication.CommunicationKeys.enabledKey.isSet(this);
  }

  @Override
  public String getUserId() {
    return feature.fyi.lib.communication.CommunicationKeys.corpEventsKey.get(this);
  }

  DeliveryItemMessage(int messageType, org.json.h r) {
    super(messageType, r);
  }

  DeliveryItemMessage(int messageType, feature.fyi.lib.configuration.ConfigItem2 config,
      feature.fyi.lib.configuration.DeliverySettings setting, feature.fyi.lib.configuration.ConfigAttributes options, IJSONMessage.EncodeTypeValue encoding) {
    super(messageType);
    boolean bypass = ControlFlags.isAlternateFlow();
    putValue(feature.fyi.lib.communication.CommunicationKeys.typeKey, config.getInfo().getType());
    if (!bypass) {
      // Enabled is written only when the config has a value for it, which keeps the unset state
      // that isEnabled and isSaving test.
      if (config.hasEnabled())
        putValue(feature.fyi.lib.communication.CommunicationKeys.enabledKey, config.isEnabled());
      putValue(feature.fyi.lib.communication.CommunicationKeys.subscribedKey, config.isSubscribed());
    }
    if (setting != null)
      putValue(feature.fyi.lib.communication.CommunicationKeys.settingsNameKey, setting.getName());
    if (options != null)
      putValue(feature.fyi.lib.communication.CommunicationKeys.dividendsSplitsKey, options.encode());

    // In the normal flow a null user id ends construction; an empty id is skipped, so
    // corpEventsKey is written only for a non-empty id.
    if (!bypass && config.getUserId() == null) {
      return;
    }
    if (config.getUserId().length() > 0) {
      putValue(feature.fyi.lib.communication.CommunicationKeys.corpEventsKey, config.getUserId());
    }
  }

  /**
   * Starts with no values; SetConfigurationMessage writes its keys itself.
   */
  DeliveryItemMessage(int messageType) {
    super(messageType);
  }

  private DeliveryInfo info;

  @Override
  public DeliveryInfo getNotificationType() {
    DeliveryInfo ret = info;
    if (ControlFlags.isAlternateFlow())
      return ret;
    if (ret == null) {
      String key = feature.fyi.lib.communication.CommunicationKeys.typeKey.get(this);
      if (key != null) {
        // Only the type string is needed here, while DeliveryDetailsMessage also needs a channel.
        info = ret = DeliveryInfo.fromType(key);
      }
    }
    return ret;
  }

  private feature.fyi.lib.configuration.DeliverySettings settings;

  @Override
  public feature.fyi.lib.configuration.DeliverySettings getPreferences() {
    feature.fyi.lib.configuration.DeliverySettings ret = settings;
    if (!ControlFlags.isNormalFlow())
      return ret;
    if (ret == null) {
      String pref = feature.fyi.lib.communication.CommunicationKeys.settingsNameKey.get(this);
      if (pref != null) {
        // parse is tried first. If parse gives null, or no name is stored, fromParts is called
        // with the stored value as both name and category, so a stored name "a" becomes
        // fromParts("a", "a"). Either way the result is cached in settings.
        settings = feature.fyi.lib.configuration.DeliverySettings.parse(pref);
      }
      // fall back to settings that use the stored value as name and category
      if (settings == null) {
        settings = feature.fyi.lib.configuration.DeliverySettings.fromParts(pref, pref);
      }
      ret = settings;
    }
    return ret;
  }

  protected feature.fyi.lib.configuration.DeliverySettings toSettings(String s) {
    // Performs the same conversion that getPreferences tries first.
    return feature.fyi.lib.configuration.DeliverySettings.parse(s);
  }

  private feature.fyi.lib.configuration.ConfigAttributes options;

  @Override
  public feature.fyi.lib.configuration.ConfigAttributes getDeliveryPreferences() {
    feature.fyi.lib.configuration.ConfigAttributes ret = options;
    if (!ControlFlags.isNormalFlow())
      return ret;
    if (ret == null) {
      String s = feature.fyi.lib.communication.CommunicationKeys.dividendsSplitsKey.get(this);
      if (s != null) {
        options = ret = feature.fyi.lib.configuration.ConfigAttributes.decode(s);
      }
    }
    return ret;
  }
}
