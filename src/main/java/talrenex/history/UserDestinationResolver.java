/*
 * Resolves a FIX message's user destination, looking its code up among destinations of type USER.
 */
package talrenex.history;

import feature.destination.DestinationType;
import feature.destination.RouteDestination;

import talrenex.FixMessage;

final class UserDestinationResolver extends DestinationResolver {

  @Override
  protected String getDestinationCode(FixMessage m) {
    return m.getFields().getUserDestination();
  }

  @Override
  protected RouteDestination findDestination(FixMessage m) {
    return getDestinations().find(getDestinationCode(m), DestinationType.USER);
  }

}
