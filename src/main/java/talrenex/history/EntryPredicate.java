/*
 * Base for message filters: test picks the messages, createEntry turns one into a history entry,
 * and the two match methods feed that entry either to the manager or to a day filter.
 */
package talrenex.history;

import java.util.function.Predicate;

import jfix.OrderRef;
import jfix.ProxyMessage;

abstract class EntryPredicate implements Predicate<ProxyMessage> {
  
  final TicketHistoryMgr manager;
  
  EntryPredicate(final TicketHistoryMgr mgr) {
    manager = mgr;
  }
  
  boolean matchesEntry(final ProxyMessage m) {
    // Short-circuit: no entry is built when test fails.
    return test(m) && TicketHistoryMgr.addEntry(manager, m,
        createEntry(TicketHistoryMgr.getOrder(manager), m));
  }
  
  boolean matchesWith(final ProxyMessage m, final DayFilter f) {
    return test(m) && f.accept(createEntry(f.getOrder(), m));
  }
  
  abstract TicketHistoryEntry createEntry(final OrderRef id, final ProxyMessage m);
  
}
