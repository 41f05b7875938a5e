package feature.fyi.lib.configuration;

/**
 * The delivery options of a notification type for one delivery setting: the range the options
 * apply to and their value. Sent to the server in the text form "start,end,value".
 */
public final class ConfigAttributes {

   /** The options of a setting that has none of its own. */
   public static final ConfigAttributes DEFAULT = new ConfigAttributes(0, 0, 0);

   private static final char SEPARATOR = ',';

   private final int start;
   private final int end;
   private final int value;

   public ConfigAttributes(int start, int end, int value) {
      this.start = start;
      this.end = end;
      this.value = value;
   }

   public int start() {
      return start;
   }

   public int end() {
      return end;
   }

   public int value() {
      return value;
   }

   /** The text form: "start,end,value". */
   public String encode() {
      return start + String.valueOf(SEPARATOR) + end + SEPARATOR + value;
   }

   /** The options of a text in the form encode writes; DEFAULT for text that is not in it. */
   public static ConfigAttributes decode(String text) {
      if (text == null) {
         return DEFAULT;
      }
      String[] parts = text.trim().split(String.valueOf(SEPARATOR));
      if (parts.length != 3) {
         return DEFAULT;
      }
      try {
         return new ConfigAttributes(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
               Integer.parseInt(parts[2].trim()));
      } catch (NumberFormatException e) {
         return DEFAULT;
      }
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof ConfigAttributes)) {
         return false;
      }
      ConfigAttributes other = (ConfigAttributes) o;
      return other.start == start && other.end == end && other.value == value;
   }

   @Override
   public int hashCode() {
      return (start * 31 + end) * 31 + value;
   }

   @Override
   public String toString() {
      return encode();
   }
}
