package jfix;

/**
 * Security types as the quote and position records classify them, including the kinds that
 * only change how prices are shown (DEFAULT_SUB_DIGIT for sub-penny digits).
 */
public enum SecurityType {
 STK("STK"),
 FX("CASH"),
 CFD("CFD"),
 IND("IND"),
 /** A contract shown for reference only (not tradable). */
 REFERENCE(""),
 DEFAULT_SUB_DIGIT("");

 private final String code;

 SecurityType(String code) {
  this.code = code;
 }

 /** FIX security type code (tag 167); empty for display-only kinds. */
 public String getCode() { return code; }

 /** The type of a FIX code; unknown codes give REFERENCE. */
 public static SecurityType fromCode(String code) {
  for (SecurityType t : values()) {
   if (!t.code.isEmpty() && t.code.equalsIgnoreCase(code)) {
    return t;
   }
  }
  return REFERENCE;
 }
}
