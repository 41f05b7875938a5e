/*
 * Resolves a FIX message's routed destination, looking up its routed destination code under the
 * entity type decoded from its routed type code.
 */
package talrenex.history;

import feature.destination.RouteDestination;

import norrivio.attribs.blotter.RoutedEntityType;

import talrenex.FixMessage;

final class RoutedDestinationResolver extends DestinationResolver {

  @Override
  protected String getDestinationCode(FixMessage m) {
    return m.getFields().getRoutedDestination();
  }

  @Override
  protected RouteDestination findDestination(FixMessage m) {
    return getDestinations().find(getDestinationCode(m),
        RoutedEntityType.fromCode(m.getFields().getRoutedType()));
  }

}
