package jalrorio.dn;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.RecordHandle;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import optionmodel.CalculationCache;
import optionmodel.OptionCalculation;

/**
 * Base of the delta calculations of a contract: it keeps the contract and the listener of the
 * result, hands out the market data requests the legs are subscribed with, and sums the option
 * model deltas of the legs, each by its ratio and side, into the delta of one unit and of the
 * whole contract (the unit times the contract's multiplier).
 */
public abstract class TypeSelectAction {

    /** What the calculation has heard so far: the last update and how many came. */
    public static final class State {
        private String lastUpdate;
        private int updates;

        synchronized void update( String update) {
            lastUpdate = update;
            updates++;
        }

        synchronized void reset() {
            lastUpdate = null;
            updates = 0;
        }

        public synchronized String getLastUpdate() {
            return lastUpdate;
        }

        public synchronized int getUpdates() {
            return updates;
        }
    }

    /** Tells the calculation of each update of the leg's market data, under its name. */
    private static final class UpdateRequest implements RecordHandle {
        private final TypeSelectAction owner;
        private final String name;

        UpdateRequest( TypeSelectAction owner, String name) {
            this.owner = owner;
            this.name = name;
        }

        @Override
        public boolean keepAliveAllowed() {
            return false;
        }

        @Override
        public void onRecordChanged( RecordEvent event) {
            owner.notifyUpdate( name);
        }

        @Override
        public String toString() {
            return name + " request of " + owner.getContract();
        }
    }

    private final Contract2 m_contract;
    private final CalculationListener m_listener;
    private final State m_state = new State();

    protected TypeSelectAction( Contract2 contract, CalculationListener listener) {
        m_contract = contract;
        m_listener = listener;
    }

    /** The contracts the delta is summed over; null while one of them is not ready. */
    protected abstract Contract2[] getLegs();

    /** Subscribes the data the calculation needs; results follow as updates come. */
    public abstract void start();

    /** Tells the calculation that data of a leg changed. */
    public abstract void notifyUpdate( String update);

    public Contract2 getContract() {
        return m_contract;
    }

    protected CalculationListener getListener() {
        return m_listener;
    }

    protected State getState() {
        return m_state;
    }

    /** Forgets the updates of an earlier run. */
    protected void prepare() {
        m_state.reset();
    }

    /** The request a leg's prices are subscribed with. */
    protected RecordHandle priceRequest() {
        return new UpdateRequest( this, "price");
    }

    /** The request a leg's sizes are subscribed with. */
    protected RecordHandle sizeRequest() {
        return new UpdateRequest( this, "size");
    }

    /**
     * Sums the deltas of the legs and hands the result to the listener. Nothing is reported while
     * the legs are missing or a leg has no computed delta yet. A contract that is no combo is its
     * own single leg.
     */
    protected void calculate( Contract2[] legs) {
        if ( legs == null || legs.length == 0) {
            return;
        }
        double unit = 0;
        ComboDefinition combo = m_contract.isCombo() ? m_contract.getCombo() : null;
        if ( combo == null) {
            unit = deltaOf( legs[ 0]);
        } else {
            for ( int index = 0; index < combo.size(); index++) {
                ComboLeg leg = combo.getLeg( index);
                Contract2 contract = find( legs, leg.getConid());
                if ( contract == null) {
                    return;
                }
                double sign = leg.isSell() ? -1 : 1;
                unit += sign * leg.getRatio() * deltaOf( contract);
            }
        }
        if ( Double.isNaN( unit)) {
            return;
        }
        double multiplier = m_contract.getMultiplier();
        double total = unit * ( multiplier > 0 ? multiplier : 1);
        m_listener.onResult( unit, total);
    }

    private static Contract2 find( Contract2[] legs, int conid) {
        for ( Contract2 leg : legs) {
            if ( leg != null && leg.getConid() == conid) {
                return leg;
            }
        }
        return null;
    }

    /** The option model delta of the contract in the regular view; NaN while none is computed. */
    protected static double deltaOf( Contract2 contract) {
        CalculationCache cache = contract.getCache();
        OptionCalculation calculation = cache == null ? null : cache.get( TopView.REGULAR);
        if ( calculation == null || !calculation.isComputed()) {
            return Double.NaN;
        }
        return calculation.delta();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + m_contract + "]";
    }
}
