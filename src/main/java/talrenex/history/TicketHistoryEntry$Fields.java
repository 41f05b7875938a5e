/*
 * Names the fields a history template can ask for, each tied to the code written between braces in
 * the template text.
 */
package talrenex.history;

import java.util.Objects;

public enum TicketHistoryEntry$Fields {
  
  UNKNOWN            (""), 
  QTY                ("qty"),
  PRICE              ("price"), 
  PRICE_NUMERICAL    ("pricenr"), 
  DESTINATION        ("destination"),
  ASSIGNED           ("assigned"),
  SUBMITTER          ("submitter"),
  AWAY_TRANSACT_TIME ("awayTransactTime"),
  EXEC_RESTATEMENT_NR("execRestatementNr");
  
  private final String m_code;
  private TicketHistoryEntry$Fields(final String code) { m_code = code; }
  
  public static TicketHistoryEntry$Fields field(final String code) {
    TicketHistoryEntry$Fields result = null;
    // Linear scan that stops at the first constant with an equal code; a null or unmatched code
    // yields UNKNOWN.
    for (int i = 0; result == null && i < TicketHistoryEntry$Fields.values().length; i++) {
      result = Objects.equals(TicketHistoryEntry$Fields.values()[i].m_code, code) ?
          TicketHistoryEntry$Fields.values()[i] : null;
    }
    return result == null ? UNKNOWN : result;
  }
}
