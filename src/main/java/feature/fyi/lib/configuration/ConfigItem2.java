package feature.fyi.lib.configuration;

import feature.fyi.lib.model.DeliveryInfo;
import feature.fyi.lib.model.SetConfigurationMessage;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's configuration of one notification type: whether it is subscribed and enabled, for
 * which user, and the options of each delivery setting. Kept up to date with the configuration
 * messages the user sends.
 */
public class ConfigItem2 {
   private final DeliveryInfo info;
   private final String userId;
   private final Map<DeliverySettings, ConfigAttributes> options = new LinkedHashMap<DeliverySettings, ConfigAttributes>();
   private volatile boolean subscribed;
   private volatile Boolean enabled;
   private volatile boolean pending;

   /**
    * @param info       the notification type
    * @param subscribed whether the user subscribes to the type
    * @param enabled    whether delivery of the type is switched on
    * @param userId     the user the configuration is for; null for the logged in user
    */
   public ConfigItem2(DeliveryInfo info, boolean subscribed, boolean enabled, String userId) {
      this.info = info;
      this.subscribed = subscribed;
      this.enabled = enabled;
      this.userId = userId;
   }

   public DeliveryInfo getInfo() {
      return info;
   }

   /** The notification type; the same as getInfo. */
   public DeliveryInfo getType() {
      return info;
   }

   public String getUserId() {
      return userId;
   }

   public boolean isSubscribed() {
      return subscribed;
   }

   /** Whether a change of this configuration was sent and is not confirmed yet. */
   public boolean isPending() {
      return pending;
   }

   public void setPending(boolean pending) {
      this.pending = pending;
   }

   /** Sets the enabled flag; null when it is not known. */
   public void setEnabled(Boolean enabled) {
      this.enabled = enabled;
   }

   /** The options of each delivery setting as kept by the item, for filling it while it is built. */
   public Map<DeliverySettings, ConfigAttributes> getAttributes() {
      return options;
   }

   /** Whether the enabled flag is known. */
   public boolean hasEnabled() {
      return enabled != null;
   }

   public boolean isEnabled() {
      return enabled != null && enabled;
   }

   /** The options of each delivery setting, in the order they were set. */
   public synchronized Map<DeliverySettings, ConfigAttributes> getOptions() {
      return Collections.unmodifiableMap(new LinkedHashMap<DeliverySettings, ConfigAttributes>(options));
   }

   /**
    * Applies a configuration message of the same type: its subscription, its enabled flag when it
    * carries one, and the options of its delivery setting.
    *
    * @return whether anything changed; false for a message of another type
    */
   public synchronized boolean update(SetConfigurationMessage message) {
      if (info == null || !info.equals(message.getNotificationType())) {
         return false;
      }
      boolean changed = subscribed != message.isSubscribed();
      subscribed = message.isSubscribed();
      if (message.isSaving()) {
         boolean flag = message.isEnabled();
         changed |= enabled == null || enabled != flag;
         enabled = flag;
      }
      DeliverySettings setting = message.getPreferences();
      ConfigAttributes attributes = message.getDeliveryPreferences();
      if (setting != null && attributes != null && !attributes.equals(options.get(setting))) {
         options.put(setting, attributes);
         changed = true;
      }
      return changed;
   }

   @Override
   public String toString() {
      return "ConfigItem2[" + info + ", subscribed=" + subscribed + ", enabled=" + enabled + ", options=" + options + "]";
   }
}
