/*
 * A Destination of a given type whose label and name both return the string passed to the
 * constructor, overriding the base class versions.
 */
package veldaren.table;

import feature.destination.Destination;
import feature.destination.DestinationType;

class NamedDestination extends Destination {
    final String label;
    final DestinationEntryPanel owner;

    NamedDestination(DestinationEntryPanel owner, DestinationType symbol, String name) {
        super(symbol);
        this.owner = owner;
        label = name;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getName() {
        return label;
    }
}
