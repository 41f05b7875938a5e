/*
 * Resolves a FIX message's secondary user destination, looking its code up among USER-type
 * destinations.
 */
package talrenex.history;

import feature.destination.DestinationType;
import feature.destination.RouteDestination;

import talrenex.FixMessage;

final class UserSecondaryDestinationResolver extends DestinationResolver {

  @Override
  protected String getDestinationCode(FixMessage m) {
    return m.getFields().getSecondaryUserDestination();
  }

  @Override
  protected RouteDestination findDestination(FixMessage m) {
    return getDestinations().find(getDestinationCode(m), DestinationType.USER);
  }

}
