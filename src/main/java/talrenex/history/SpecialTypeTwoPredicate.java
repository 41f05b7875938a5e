/*
 * Matches user-defined "U" messages whose tag 6040 holds 200 and records each as a routing entry
 * carrying a UserRequest built from the message.
 */
package talrenex.history;

import jfix.OrderRef;
import jfix.ProxyMessage;
import jfix.UserRequest;

class SpecialTypeTwoPredicate extends EntryPredicate {

  SpecialTypeTwoPredicate(final TicketHistoryMgr mgr) {
    super(mgr);
  }

  @Override
  TicketHistoryEntry createEntry(final OrderRef orderId, final ProxyMessage m) {
    return new TicketHistoryEntry(
        m.getSessionId(), orderId, new UserRequest(m));
  }

  @Override
  public boolean test(final ProxyMessage m) {
    return "U".equals(m.getField(35)) &&
        m.getInt(6040) == 200;
  }

}
