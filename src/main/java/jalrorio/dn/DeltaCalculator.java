/*
 * Computes a combination delta from its legs. start subscribes one feed per combo leg, and every
 * subscription shares one DeltaListener. That listener hands each arriving leg contract to
 * attachListeners and each update string to notifyUpdate. attachListeners gives each leg price,
 * size and model-result providers and collects it in m_lock. notifyUpdate records the update in
 * the state and passes getLegs() to calculate, which stays null until every leg has arrived with a
 * cache.
 */
package jalrorio.dn;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarketData;

import jalrorio.ComboLeg;

import optionmodel.EquityOptionModel$CalculationMode;

import trader.common.AccessPredicate;
import trader.common.data.DataCallback;

/** Combination Delta based on the delta of the single legs */
public class DeltaCalculator extends TypeSelectAction  {
    /**
     * One listener shared by all leg subscriptions, so every leg's data funnels back into this
     * calculator.
     */
    private final DataCallback m_listener = new DeltaListener( this);
    /**
     * Serves as both the monitor for adding legs and the collection that getLegs counts and reads.
     */
    private final AccessPredicate m_lock = new AccessPredicate();

    private final EquityOptionModel$CalculationMode m_mode;
    private final int m_legCount;

    /** Leg attributes */
    private Contract2[] m_legs;

    public DeltaCalculator( Contract2 contract, EquityOptionModel$CalculationMode mode,
                            CalculationListener context) {
        super( contract, context);
        // The leg count is fixed here, and getLegs waits for exactly this many collected legs.
        m_legCount = contract.getCombo().size();
        m_mode = mode;
    }

    /** Returns null until every leg has arrived and has its cache */
    @Override
    protected Contract2[] getLegs() {
        if( m_legs == null) {
            // Example: for a three-leg combo this stays null after two arrivals. After the third
            // arrives and all three have caches, the array is built once and kept in m_legs, so
            // later calls skip these checks.
            if( m_lock.size() == m_legCount) {
                for( int index = 0; index < m_legCount; index++) {
                    if( m_lock.get( index).getCache() == null) return null;
                }
                m_legs = m_lock.toArray();
            }
        }
        return m_legs;
    }

    /** Track the combination - request all leg data */
    @Override
    public void start() {
        prepare();
        MarketData market = ClientContext.getInstance().getMarketData();
        Contract2 contract = getContract();
        for( int index = 0; index < contract.getCombo().size(); index++) {
            ComboLeg leg = contract.getCombo().getLeg( index);
            // Each leg is subscribed by its conid and filter under its own key, all reporting to
            // the same m_listener.
            market.feed( leg.getConid(), leg.getFilter()).subscribe( leg.getKey(), m_listener);
        }
    }

    private void attachListeners( Contract2 leg) {
        leg.addProvider( priceRequest());
        leg.addProvider( sizeRequest(), 100);
        leg.addProvider( new ModelResultSink( this));
        // The add runs while holding the same object that getLegs later counts against.
        synchronized( m_lock) {
            m_lock.add( leg);
        }
    }

    public void notifyUpdate( String update) {
        getState().update( update);
        // calculate receives null until every leg is collected and cached.
        calculate( getLegs());
    }

    /**
     * Static package entry used by DeltaListener to reach the private attachListeners.
     */
    static void attachLeg( DeltaCalculator calculator, Contract2 leg) {
        calculator.attachListeners( leg);
    }

    /**
     * Static accessor giving package code the mode fixed at construction.
     */
    static EquityOptionModel$CalculationMode getMode( DeltaCalculator calculator) {
        return calculator.m_mode;
    }
}
