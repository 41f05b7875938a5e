package feature.xmlalgo.plugin;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

import feature.xmlalgo.AlgoDestinationMgr.AuxDestinations;

/**
 * The plugin of one named algo: its attributes carry the algo's name, and it keeps whether the
 * order gets an isolation type and which auxiliary destinations the order may be routed to.
 */
public class AlgoPlugin extends XmlAlgoPlugin implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;
    private final boolean useIsolationType;
    private final Set<AuxDestinations> auxDestinations = EnumSet.noneOf(AuxDestinations.class);

    public AlgoPlugin(String name, boolean useIsolationType, AuxDestinations... auxes) {
        this.name = name;
        this.useIsolationType = useIsolationType;
        if (auxes != null) {
            for (AuxDestinations aux : auxes) {
                if (aux != null) {
                    auxDestinations.add(aux);
                }
            }
        }
        getAttributes().setName(name);
    }

    public String getName() {
        return name;
    }

    /** Whether the order of this algo carries an isolation type. */
    public boolean usesIsolationType() {
        return useIsolationType;
    }

    /** The auxiliary destinations the order may be routed to. */
    public Set<AuxDestinations> getAuxDestinations() {
        return Collections.unmodifiableSet(auxDestinations);
    }

    /**
     * Whether the plugin is used even where the algo is not offered: when it was given auxiliary
     * destinations and every one of them names a route the order goes to.
     */
    protected boolean isForced() {
        if (auxDestinations.isEmpty()) {
            return false;
        }
        for (AuxDestinations aux : auxDestinations) {
            if (!aux.hasRoute()) {
                return false;
            }
        }
        return true;
    }
}
