package jfix;

/**
 * How volatilities are quoted: per year or per trading day, as percent or decimal. Keys are
 * saved in settings; codes are sent to the server.
 */
public final class VolType extends TwsEnum {

 private static final long serialVersionUID = 1L;

 public static final VolType NONE = new VolType(0, "none", "None");
 public static final VolType ANNUAL = new VolType(1, "annual", "Annual");
 public static final VolType DAILY = new VolType(2, "daily", "Daily");
 public static final VolType PERCENT = new VolType(3, "percent", "Percent");
 public static final VolType DECIMAL = new VolType(4, "decimal", "Decimal");
 public static final VolType ABSOLUTE = new VolType(5, "absolute", "Absolute");
 public static final VolType UP = new VolType(6, "up", "Up");
 public static final VolType DOWN = new VolType(7, "down", "Down");
 public static final VolType OTHER = new VolType(8, "other", "Other");

 /** The quoting users see first: annual */
 public static final VolType PRIMARY = ANNUAL;
 public static final VolType SECONDARY = DAILY;
 public static final VolType STANDARD = ANNUAL;
 public static final VolType DEFAULT = ANNUAL;

 public static final VolType[] VALUES = { ANNUAL, DAILY };
 private static final VolType[] ALL = { NONE, ANNUAL, DAILY, PERCENT, DECIMAL, ABSOLUTE, UP, DOWN, OTHER };

 private VolType(int key, String name, String label) {
  super(key, name, label);
 }

 /** The settings key ("annual", "daily"...). */
 public String key() {
  return getName();
 }

 /** How values of this type are quoted, in words (for tooltips). */
 public String getDescription() {
  if (this == ANNUAL) {
   return "Volatility per year";
  }
  if (this == DAILY) {
   return "Volatility per trading day";
  }
  if (this == PERCENT) {
   return "Volatility in percent";
  }
  if (this == DECIMAL) {
   return "Volatility as a decimal fraction";
  }
  return getLabel();
 }

 /** The type of a settings key; unknown or null gives DEFAULT. */
 public static VolType fromKey(String key) {
  for (VolType t : ALL) {
   if (t.getName().equalsIgnoreCase(key == null ? "" : key.trim())) {
    return t;
   }
  }
  return DEFAULT;
 }

 /** The type of a numeric code; unknown gives NONE. */
 public static VolType fromCode(int code) {
  return lookup(ALL, NONE, code);
 }

 /** Reads a code given as number text or as key; unknown gives NONE. */
 public static VolType of(String text) {
  if (text == null) {
   return NONE;
  }
  try {
   return fromCode(Integer.parseInt(text.trim()));
  } catch (NumberFormatException e) {
   VolType t = fromKey(text);
   return t.getName().equalsIgnoreCase(text.trim()) ? t : NONE;
  }
 }

 public static boolean isKnown(VolType t) {
  return t != null && t != NONE;
 }

 @Override
 public Object readResolve() {
  return fromCode(getKey());
 }
}
