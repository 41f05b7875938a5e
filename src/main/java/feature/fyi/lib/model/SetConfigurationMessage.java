/*
 * Builds a set-configuration request for one notification type on top of DeliveryItemMessage's
 * keys. The constructors either write the type and the SET_CONFIGURATION subtype directly, or
 * build a ConfigItem2 and let the parent write its fields. The setters then overwrite single keys
 * before the message is used.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageSubtype;

public class SetConfigurationMessage extends DeliveryItemMessage {

  /**
   * Flagged is stored under enabledKey, so calling this also makes isSaving true.
   */
  public void setFlagged(boolean flagged) {
    putValue(feature.fyi.lib.communication.CommunicationKeys.enabledKey, flagged);
  }

  /**
   * This enabled value is stored under subscribedKey, which isSubscribed reads.
   */
  public void setEnabled(boolean enabled) {
    putValue(feature.fyi.lib.communication.CommunicationKeys.subscribedKey, enabled);
  }

  public void setOptions(feature.fyi.lib.configuration.ConfigAttributes provider) {
    putValue(feature.fyi.lib.communication.CommunicationKeys.dividendsSplitsKey, provider.encode());
  }

  public void setOptionsRange(int start, int end) {
    // Stores encoded attributes spanning start to end with the DEFAULT value. For example,
    // setOptionsRange(2, 5) stores the encoding of ConfigAttributes(2, 5, DEFAULT.value()).
    putValue(feature.fyi.lib.communication.CommunicationKeys.dividendsSplitsKey, new feature.fyi.lib.configuration.ConfigAttributes(start, end, feature.fyi.lib.configuration.ConfigAttributes.DEFAULT.value()).encode());
  }

  public boolean hasTitle() {
    boolean bypass = ControlFlags.isAlternateFlow();
    // In the normal flow the comparison is inverted, so the method returns true when the stored
    // attributes string is non-empty.
    boolean empty = getValue(feature.fyi.lib.communication.CommunicationKeys.dividendsSplitsKey).equals("");
    if (!bypass) {
      empty = !empty;
    }
    return empty;
  }

  public boolean isFlagged() {
    return getValue(feature.fyi.lib.communication.CommunicationKeys.enabledKey);
  }

  SetConfigurationMessage(int messageId, org.json.h r) {
    super(messageId, r);
  }

  public SetConfigurationMessage(DeliveryInfo type) {
    super(1);
    putValue(feature.fyi.lib.communication.CommunicationKeys.typeKey, type.getType());
    // The subtype is written through FIX_ECONDING's encode instead of a plain putValue.
    IJSONMessage.EncodeTypeValue.FIX_ECONDING.encode(this, feature.fyi.lib.communication.CommunicationKeys.subtypeKey,
        FYIMessageSubtype.FYIMessageSubtypeEnum.SET_CONFIGURATION);
  }

  public SetConfigurationMessage(DeliveryInfo info, feature.fyi.lib.configuration.DeliverySettings setting) {
    this(info);
    // Only the settings name is added; no category is stored.
    putValue(feature.fyi.lib.communication.CommunicationKeys.settingsNameKey, setting.getName());
  }

  public SetConfigurationMessage(DeliveryInfo info, boolean enabled, feature.fyi.lib.configuration.DeliverySettings setting,
      feature.fyi.lib.configuration.ConfigAttributes options, boolean flagged) {
    // The parent constructor writes what it reads from this ConfigItem2 together with setting and
    // options. setFlagged runs last and overwrites any enabled value taken from the item.
    super(1, new feature.fyi.lib.configuration.ConfigItem2(info, enabled, false, null),
        setting, options, IJSONMessage.EncodeTypeValue.FIX_ECONDING);
    setFlagged(flagged);
  }
}
