/*
 * Matches user-defined "U" messages whose tag 6040 holds 181 and records each as a control entry
 * with neither report nor routing data.
 */
package talrenex.history;

import jfix.OrderRef;
import jfix.ProxyMessage;

class SpecialTypePredicate extends EntryPredicate {

  SpecialTypePredicate(final TicketHistoryMgr mgr) {
    super(mgr);
  }

  @Override
  TicketHistoryEntry createEntry(final OrderRef orderId, final ProxyMessage m) {
    return new TicketHistoryEntry(
        m.getSessionId(), orderId);
  }

  @Override
  public boolean test(final ProxyMessage m) {
    return "U".equals(m.getField(35)) &&
        m.getInt(6040) == 181;
  }

}
