/*
 * Resolves a FIX message to a destination name: subclasses pick which code field to read and how
 * to look it up in the application's destination list.
 */
package talrenex.history;

import java.util.function.Function;

import feature.destination.Destination;
import feature.destination.DestinationUtil;
import feature.destination.RouteDestination;

import talrenex.FixMessage;

abstract class DestinationResolver implements Function<FixMessage, String> {
  
  protected final DestinationUtil getDestinations() {
    return TicketHistoryMgr.getApplication().getDestinations();
  }
  
  protected abstract RouteDestination findDestination(FixMessage m);
  
  protected abstract String getDestinationCode(FixMessage m);
  
  @Override
  public final String apply(final FixMessage t) {
    final RouteDestination d = findDestination(t);
    // Without a match, the raw code is returned instead of a name.
    return d == null ? getDestinationCode(t) : new Destination(d).getName();
  }

}
