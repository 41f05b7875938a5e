/*
 * Holds one notification-settings item identified by type, channel and feature. It is built either
 * from a received JSON record or from a ConfigItem2 with optional delivery settings and
 * attributes. The constructor stores plain values under communication keys. The getters rebuild
 * DeliveryInfo, DeliverySettings and ConfigAttributes from those stored strings and cache each
 * result in a field once it has been built. Unlike DeliveryItemMessage, it stores the settings
 * category and a pending flag, and it never reports saving.
 */
package feature.fyi.lib.model;

class DeliveryDetailsMessage extends BaseJsonMessage implements NotificationSettings {
  /**
   * corpEventsKey carries the user id, and dividendsSplitsKey carries the encoded
   * ConfigAttributes.
   */
  private static final feature.fyi.lib.json.JsonKey<?>[] keys = {
      feature.fyi.lib.communication.CommunicationKeys.typeKey,
      feature.fyi.lib.communication.CommunicationKeys.channelKey,
      feature.fyi.lib.communication.CommunicationKeys.featureKey,
      feature.fyi.lib.communication.CommunicationKeys.settingsNameKey,
      feature.fyi.lib.communication.CommunicationKeys.categoryKey,
      feature.fyi.lib.communication.CommunicationKeys.dividendsSplitsKey,
      feature.fyi.lib.communication.CommunicationKeys.pendingKey,
      feature.fyi.lib.communication.CommunicationKeys.corpEventsKey
      };

  @Override
  protected feature.fyi.lib.json.JsonKey<?>[] getRequiredKeys() {
    return keys;
  }

  @Override
  public boolean isEnabled() {
    return feature.fyi.lib.communication.CommunicationKeys.enabledKey.get(this);
  }

  @Override
  public boolean isSaving() {
    // Always false for this item kind, whereas DeliveryItemMessage reports whether enabled was
    // written.
    return false;
  }

  @Override
  public boolean isSubscribed() {
    return feature.fyi.lib.communication.CommunicationKeys.subscribedKey.get(this);
  }

  @Override
  public boolean isPending() {
    return feature.fyi.lib.communication.CommunicationKeys.pendingKey.get(this);
  }

  @Override
  public String getUserId() {
    // The constructor stores the user id under corpEventsKey.
    return feature.fyi.lib.communication.CommunicationKeys.corpEventsKey.get(this);
  }

  DeliveryDetailsMessage(int messageId, org.json.h r) {
    super(messageId, r);
  }

  DeliveryDetailsMessage(int messageId, feature.fyi.lib.configuration.ConfigItem2 config,
      feature.fyi.lib.configuration.DeliverySettings prefs, feature.fyi.lib.configuration.ConfigAttributes options) {
    super(messageId);
    // The flag is read once, so every branch of this constructor sees the same flow setting.
    boolean normal = ControlFlags.isNormalFlow();
    putValue(feature.fyi.lib.communication.CommunicationKeys.typeKey, config.getInfo().getType());
    putValue(feature.fyi.lib.communication.CommunicationKeys.channelKey, config.getInfo().getChannel());
    putValue(feature.fyi.lib.communication.CommunicationKeys.featureKey, config.getInfo().getFeature());
    putValue(feature.fyi.lib.communication.CommunicationKeys.subscribedKey, config.isSubscribed());
    // In the normal flow, name and category are written only when delivery settings are given, so
    // a config without options leaves both keys out.
    if (normal) {
      if (prefs != null) {
        putValue(feature.fyi.lib.communication.CommunicationKeys.settingsNameKey, prefs.getName());
        putValue(feature.fyi.lib.communication.CommunicationKeys.categoryKey, prefs.getCategory());
      }
    }
    else {
      putValue(feature.fyi.lib.communication.CommunicationKeys.categoryKey, prefs.getCategory());
    }
    // Attributes are stored as their encoded string, and getDeliveryPreferences decodes them
    // lazily.
    if (options != null) {
      putValue(feature.fyi.lib.communication.CommunicationKeys.dividendsSplitsKey, options.encode());
    }

    // Pending is written only when it is true, and only in the normal flow.
    if (normal && config.isPending()) {
      putValue(feature.fyi.lib.communication.CommunicationKeys.pendingKey, true);
    }
    // In the normal flow a null user id ends construction. An empty id is skipped by the length
    // test, so corpEventsKey is written only for a non-empty id.
    if (normal && config.getUserId() == null) {
      return;
    }
    if (config.getUserId().length() > 0) {
      putValue(feature.fyi.lib.communication.CommunicationKeys.corpEventsKey, config.getUserId());
    }
  }

  private DeliveryInfo info;

  @Override
  public DeliveryInfo getNotificationType() {
    DeliveryInfo ret = info;
    if (ControlFlags.isAlternateFlow())
      return ret;
    // Type and channel must both be present; feature may be null. If either is missing, null is
    // returned and nothing is cached, so the lookup runs again on the next call.
    if (ret == null) {
      String type = feature.fyi.lib.communication.CommunicationKeys.typeKey.get(this), channel = feature.fyi.lib.communication.CommunicationKeys.channelKey.get(this), featureName = feature.fyi.lib.communication.CommunicationKeys.featureKey
          .get(this);
      if (type != null && channel != null) {
        info = ret = DeliveryInfo.of(type, channel, featureName);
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
      String category = feature.fyi.lib.communication.CommunicationKeys.categoryKey.get(this);
      // Name and category are both needed to rebuild the settings; otherwise null is returned and
      // nothing is cached.
      if (pref != null && category != null) {
        settings = ret = feature.fyi.lib.configuration.DeliverySettings.fromParts(pref, category);
      }
    }
    return ret;
  }

  private feature.fyi.lib.configuration.ConfigAttributes options;

  @Override
  public feature.fyi.lib.configuration.ConfigAttributes getDeliveryPreferences() {
    feature.fyi.lib.configuration.ConfigAttributes ret = options;
    if (ControlFlags.isAlternateFlow())
      return ret;
    if (ret == null) {
      String s = feature.fyi.lib.communication.CommunicationKeys.dividendsSplitsKey.get(this);
      // When no attributes string is stored, the result stays null and is not cached.
      if (s != null) {
        options = ret = feature.fyi.lib.configuration.ConfigAttributes.decode(s);
      }
    }
    return ret;
  }
}
