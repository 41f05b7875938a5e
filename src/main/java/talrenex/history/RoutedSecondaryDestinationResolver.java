/*
 * Resolves a FIX message's secondary routed destination, looking up the secondary routed code
 * under the entity type decoded from the secondary routed type code.
 */
package talrenex.history;

import feature.destination.RouteDestination;

import norrivio.attribs.blotter.RoutedEntityType;

import talrenex.FixMessage;

final class RoutedSecondaryDestinationResolver extends DestinationResolver {

  @Override
  protected String getDestinationCode(FixMessage m) {
    return m.getFields().getSecondaryRoutedDestination();
  }

  @Override
  protected RouteDestination findDestination(FixMessage m) {
    return getDestinations().find(getDestinationCode(m),
        RoutedEntityType.fromCode(m.getFields().getSecondaryRoutedType()));
  }

}
