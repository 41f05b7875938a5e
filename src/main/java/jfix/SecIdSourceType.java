package jfix;

/**
 * The kind of a security id (FIX tag 22, SecurityIDSource) with its FIX code; NULL when a contract
 * is given by symbol only.
 */
public enum SecIdSourceType {
 NULL(""),
 CUSIP("1"),
 SEDOL("2"),
 ISIN("4"),
 RIC("5"),
 EXCHANGE_SYMBOL("8"),
 FIGI("FIGI");

 private final String m_fixCode;

 SecIdSourceType(String fixCode) {
  m_fixCode = fixCode;
 }

 public String getFixCode() { return m_fixCode; }

 /** The code sent in FIX tag 22. */
 public String fixValue() { return m_fixCode; }

 /** The kind named by the text (its name, any case, or its FIX code); the fallback otherwise. */
 public static SecIdSourceType valueOf(String text, SecIdSourceType fallback) {
  if (text != null && !text.trim().isEmpty()) {
   String t = text.trim();
   for (SecIdSourceType type : values()) {
    if (type != NULL && (type.name().equalsIgnoreCase(t) || type.m_fixCode.equals(t))) {
     return type;
    }
   }
  }
  return fallback;
 }

 public static boolean isNull(SecIdSourceType type) {
  return type == null || type == NULL;
 }
}
