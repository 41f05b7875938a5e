/*
 * Matches FIX execution reports (MsgType tag 35 equal to "8") and records each one as a report
 * entry whose message debug text is switched off.
 */
package talrenex.history;

import talrenex.FixMessage;

import jfix.OrderRef;
import jfix.ProxyMessage;

class ExecReportPredicate extends EntryPredicate {

  ExecReportPredicate(final TicketHistoryMgr mgr) {
    super(mgr);
  }
  
  @Override
  public boolean matchesEntry(final ProxyMessage m) {
    // Builds the entry for the manager's current order, the same way createEntry does for an
    // explicit order.
    return test(m) && TicketHistoryMgr.addEntry(
        manager,
        m,
        new TicketHistoryEntry(
          m.getSessionId(), 
          TicketHistoryMgr.getOrder(manager), 
          new FixMessage(m, false)).disableMessageDebug(m));
  }
  
  @Override
  TicketHistoryEntry createEntry(final OrderRef orderId, final ProxyMessage m) {
    return new TicketHistoryEntry(
        m.getSessionId(), orderId, new FixMessage(m, false)).disableMessageDebug(m);
  }
  
  @Override
  public boolean test(final ProxyMessage m) {
    return "8".equals(m.getField(35));
  }
  
}
