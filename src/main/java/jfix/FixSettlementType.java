package jfix;

/**
 * Settlement types of an order (tag 63). REGULAR is the market's standard settlement; the
 * others are specified by the user.
 */
public enum FixSettlementType {
 REGULAR('0', "Regular"),
 CASH('1', "Cash"),
 NEXT_DAY('2', "Next day"),
 T_PLUS_2('3', "T+2"),
 T_PLUS_3('4', "T+3"),
 T_PLUS_4('5', "T+4"),
 FUTURE('6', "Future"),
 WHEN_ISSUED('7', "When issued");

 public static final FixSettlementType DEFAULT = REGULAR;
 public static final FixSettlementType[] ALL = values();
 /** The types users may pick. */
 public static final FixSettlementType[] VALUES = { REGULAR, CASH, NEXT_DAY, T_PLUS_2, T_PLUS_3 };

 private final char code;
 private final String displayName;

 FixSettlementType(char code, String displayName) {
  this.code = code;
  this.displayName = displayName;
 }

 public char getCode() { return code; }

 public String getDisplayName() { return displayName; }

 @Override
 public String toString() { return displayName; }

 /** The type of a code; unknown codes give DEFAULT. */
 public static FixSettlementType fromCode(char code) {
  for (FixSettlementType t : values()) {
   if (t.code == code) {
    return t;
   }
  }
  return DEFAULT;
 }

 public static FixSettlementType fromCode(String code) {
  return code == null || code.isEmpty() ? DEFAULT : fromCode(code.charAt(0));
 }

 public static boolean isValid(FixSettlementType t) { return t != null; }

 /** True when the user chose a settlement other than the regular one. */
 public static boolean isSpecified(FixSettlementType t) { return t != null && t != REGULAR; }
}
