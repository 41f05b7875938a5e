package jfix;

/**
 * Security types with their codes as the server sends them.
 */
public enum SecType {
 STOCK("STK"),
 OPTION("OPT"),
 FUTURE("FUT"),
 FUTURE_OPTION("FOP"),
 INDEX("IND"),
 FOREX("CASH"),
 CASH("CASH"),
 BOND("BOND"),
 FUND("FUND"),
 WARRANT("WAR"),
 BAG("BAG"),
 CFD("CFD"),
 CRYPTO("CRYPTO"),
 METAL("CMDTY"),
 UNKNOWN("");

 private final String m_code;

 SecType(String code) {
  m_code = code;
 }

 public String getCode() { return m_code; }

 public boolean isDerivative() { return this == OPTION || this == FUTURE || this == FUTURE_OPTION || this == WARRANT; }

 /** The first type with the code, any case; UNKNOWN otherwise. */
 public static SecType fromCode(String code) {
  if (code != null) {
   for (SecType t : values()) {
    if (!t.m_code.isEmpty() && t.m_code.equalsIgnoreCase(code.trim())) {
     return t;
    }
   }
  }
  return UNKNOWN;
 }
}
