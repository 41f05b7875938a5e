package feature.fyi.lib.model;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A notification type: the type code the server sends, the channel it is delivered on, the name
 * of the feature it belongs to and a description. Types are equal by their code; every type made
 * is remembered so a code read from a message resolves to the type already known.
 */
public final class DeliveryInfo {

   private static final Map<String, DeliveryInfo> KNOWN = new ConcurrentHashMap<String, DeliveryInfo>();

   /** The type of notifications that name no type. */
   public static final DeliveryInfo DEFAULT = new DeliveryInfo("", "", null, null);

   private final String type;
   private final String channel;
   private final String name;
   private final String description;

   private DeliveryInfo(String type, String channel, String name, String description) {
      this.type = type == null ? "" : type;
      this.channel = channel;
      this.name = name;
      this.description = description;
   }

   /** The type of a feature with its own channel; the code is also the channel. */
   public static DeliveryInfo create(String code, String name, String description) {
      return remember(new DeliveryInfo(code, code, name, description));
   }

   /** The type read from a message's type, channel and (possibly null) feature name. */
   public static DeliveryInfo of(String type, String channel, String featureName) {
      DeliveryInfo known = KNOWN.get(type);
      if (known != null && Objects.equals(known.channel, channel)
            && (featureName == null || featureName.equals(known.name))) {
         return known;
      }
      return remember(new DeliveryInfo(type, channel, featureName, known == null ? null : known.description));
   }

   /** The type of a code read from a message: the known one, else a new type on no channel. */
   public static DeliveryInfo fromType(String type) {
      if (type == null || type.isEmpty()) {
         return DEFAULT;
      }
      DeliveryInfo known = KNOWN.get(type);
      return known != null ? known : remember(new DeliveryInfo(type, null, null, null));
   }

   /** The type of a raw value as stored by a notification; the value is the type code. */
   public static DeliveryInfo fromValue(String value) {
      return fromType(value);
   }

   private static DeliveryInfo remember(DeliveryInfo info) {
      if (!info.type.isEmpty()) {
         KNOWN.put(info.type, info);
      }
      return info;
   }

   /** The type code sent to the server. */
   public String getType() {
      return type;
   }

   /** The raw value a notification stores for its type: the type code. */
   public String getValue() {
      return type;
   }

   public String getChannel() {
      return channel;
   }

   /** The feature name the type was read with; null when it names none. */
   public String getFeature() {
      return name;
   }

   /** The feature name, or the type code when the type names no feature. */
   public String getName() {
      return name != null ? name : type;
   }

   /** The description, or the name when there is none. */
   public String getDescription() {
      return description != null ? description : getName();
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof DeliveryInfo && ((DeliveryInfo) o).type.equals(type);
   }

   @Override
   public int hashCode() {
      return type.hashCode();
   }

   @Override
   public String toString() {
      return channel == null || channel.equals(type) ? type : type + "/" + channel;
   }
}
