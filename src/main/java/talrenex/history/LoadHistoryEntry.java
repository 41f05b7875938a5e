/*
 * A TicketHistoryEntry subtype that answers true to isLoadNew, reached through the parent's
 * package-private constructor whose extra argument is passed as null.
 */
package talrenex.history;

import talrenex.FixMessage;

import jfix.OrderRef;
import jfix.UserRequest;

final class LoadHistoryEntry extends TicketHistoryEntry {

  LoadHistoryEntry(int sequence, OrderRef order, FixMessage fixMessage,
      UserRequest request, TicketHistoryEntry$EntryType type) {
    super(sequence, order, fixMessage, request, type, null);
  }

  @Override  
  public boolean isLoadNew() {
    return true;
  }

}
