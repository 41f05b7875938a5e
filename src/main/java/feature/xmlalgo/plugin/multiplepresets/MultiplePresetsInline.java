package feature.xmlalgo.plugin.multiplepresets;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import feature.xmlalgo.AlgoDestinationMgr;
import feature.xmlalgo.AlgoDestinationMgr.AuxDestinations;
import feature.xmlalgo.inline.InlineComposite;

/**
 * The inline editor of the multiple presets plugin: besides the typed attribute values it keeps
 * the auxiliary destinations the orders may be routed to, taken from the allowed route names.
 */
public class MultiplePresetsInline extends InlineComposite {
    private Set<AuxDestinations> destinations = EnumSet.noneOf(AuxDestinations.class);

    public MultiplePresetsInline(MultiplePresetsPlugin owner) {
        super(owner);
    }

    /** Keeps the destinations among the allowed route names; unknown names are left out. */
    public void setDestinations(Set<String> allowedRoutes) {
        destinations = AlgoDestinationMgr.routesAllowed(allowedRoutes);
    }

    /** The destinations set last, in the selector's order. */
    public Set<AuxDestinations> getDestinations() {
        return Collections.unmodifiableSet(destinations);
    }
}
