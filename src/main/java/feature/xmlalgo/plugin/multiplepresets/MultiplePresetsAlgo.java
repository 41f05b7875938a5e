package feature.xmlalgo.plugin.multiplepresets;

import feature.details.common.OrderAttributeManager;
import feature.details.order.OrderNode;
import feature.details.order.ui.OrderState;
import feature.xmlalgo.AlgoDestinationMgr;
import feature.xmlalgo.plugin.AlgoPanel;

import java.util.Set;
import java.util.TreeSet;

import jutils.StringUtils;

/**
 * Presets-enabled algo panel whose destination choices are rebuilt from a set of allowed route
 * names.
 */
public class MultiplePresetsAlgo extends AlgoPanel {
    private static int[] guardValues;

    public MultiplePresetsAlgo(String name) {
        super(name, false, AlgoDestinationMgr.AuxDestinations.SMART, AlgoDestinationMgr.AuxDestinations.IBKRATS,
                AlgoDestinationMgr.AuxDestinations.NONE, AlgoDestinationMgr.AuxDestinations.NO_CHANGE);
        int[] guard = getGuardValues();
        if (guard == null) {
            StringUtils.check(StringUtils.shouldGuard());
        }
    }

    @Override
    public void configure(OrderAttributeManager attributes, OrderNode order, OrderState state) {
        super.configure(attributes, order, state);
        getGuardValues();
        this.register(this.getOwner(), this);
        if(! StringUtils.isReady()) {
            setGuardValues(new int[2]);
        }

    }

    @Override
    protected boolean supportsPresets() {
        return true;
    }

    /**
     * The result always holds NONE. NO_CHANGE, SMART and IBKRATS are added only while guard values
     * are set, and SMART and IBKRATS also need their exact name in a non-null allowed set.
     */
    private static AlgoDestinationMgr.AuxDestinations[] buildDestinations(Set<String> allowed) {
        int[] guard = getGuardValues();
        // TreeSet drops duplicates and sorts enum constants by declaration order, so the array
        // order does not follow the order in which they are added.
        TreeSet destinations = new TreeSet();
        destinations.add(AlgoDestinationMgr.AuxDestinations.NONE);
        if(guard != null)  {
            destinations.add(AlgoDestinationMgr.AuxDestinations.NO_CHANGE);
            if (allowed != null) {
                boolean contains = allowed.contains("SMART");
                if(guard != null) {
                    if (contains) {
                        destinations.add(AlgoDestinationMgr.AuxDestinations.SMART);
                    }

                    contains = allowed.contains("IBKRATS");
                }

                if(guard != null) {
                    if (contains) {
                        destinations.add(AlgoDestinationMgr.AuxDestinations.IBKRATS);
                    }
                }
            }
        }

        return (AlgoDestinationMgr.AuxDestinations[])destinations.toArray(new AlgoDestinationMgr.AuxDestinations[destinations.size()]);
    }

    public void setDestinations(Set<String> allowed) {
        this.setDestinationsInternal(buildDestinations(allowed));
    }

    static  {
        // On class load, a one-element array is installed unless a value already exists, so
        // buildDestinations normally sees non-null guard values.
        if(getGuardValues() == null) {
            setGuardValues(new int[1]);
        }

    }

    public static void setGuardValues(int[] values) {
        guardValues = values;
    }

    public static int[] getGuardValues() {
        return guardValues;
    }
}
