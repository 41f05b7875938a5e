package feature.fyi.lib.configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A way a notification can be delivered (a named setting in a category). The server names a
 * setting by its name alone; every setting made is remembered so a name read from a message
 * resolves to the setting already known.
 */
public final class DeliverySettings {

   private static final Map<String, DeliverySettings> KNOWN = new ConcurrentHashMap<String, DeliverySettings>();

   private final String name;
   private final String category;

   private DeliverySettings(String name, String category) {
      this.name = name;
      this.category = category;
   }

   /** The known setting with the name; null for an empty or unknown name. */
   public static DeliverySettings parse(String name) {
      return name == null || name.isEmpty() ? null : KNOWN.get(name);
   }

   /** The setting with the name and category, remembered for later parsing. */
   public static DeliverySettings fromParts(String name, String category) {
      DeliverySettings settings = new DeliverySettings(name == null ? "" : name, category);
      if (!settings.name.isEmpty()) {
         DeliverySettings known = KNOWN.putIfAbsent(settings.name, settings);
         if (known != null) {
            return known;
         }
      }
      return settings;
   }

   /** The name the server knows the setting by. */
   public String getName() {
      return name;
   }

   public String getCategory() {
      return category;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof DeliverySettings && ((DeliverySettings) o).name.equals(name);
   }

   @Override
   public int hashCode() {
      return name.hashCode();
   }

   @Override
   public String toString() {
      return name;
   }
}
