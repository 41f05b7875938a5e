/*
 * Checks the static check that decides whether the Exit Strategy window may be offered for a
 * contract. Each case builds the same IBM contract with a different instrument type or flag, and
 * toggles the feature switch on the shared session features, which is switched off after every
 * test so it does not carry into other tests.
 */
package feature.exitstrategy;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.SessionFeatures;
import jfix.ColumnFilter;

/** Which instruments the Exit Strategy window is offered for. */
class ShowExitStrategyActionTest {

    /**
     * The features object belongs to the shared client context, so a switch set here is seen by
     * everything using that context until reset.
     */
    private final SessionFeatures features = ClientContext.instance().getFeatures();

    /**
     * Runs after every test, even a failing one, to turn the switch off again.
     */
    @AfterEach
    void switchOff() {
        features.setEnabled("exitStrategy", false);
    }

    /**
     * Only the instrument type varies; id, symbol, exchange and currency are fixed.
     */
    private static Contract2 contract(ColumnFilter type) {
        return new Contract2(8314, "IBM", type, "SMART", "USD");
    }

    @Test
    void aTradableStockIsOfferedWhileTheFeatureIsOn() {
        features.setEnabled("exitStrategy", true);
        assertTrue(ShowExitStrategyAction.isInstrumentAllowed(contract(ColumnFilter.STOCK)));
        // Same contract with the feature off: the switch alone decides the result here.
        features.setEnabled("exitStrategy", false);
        assertFalse(ShowExitStrategyAction.isInstrumentAllowed(contract(ColumnFilter.STOCK)), "feature off");
    }

    @Test
    void unknownUntradableAndExcludedKindsAreNotOffered() {
        features.setEnabled("exitStrategy", true);
        // Even with the feature on, the unknown placeholder contract is refused.
        assertFalse(ShowExitStrategyAction.isInstrumentAllowed(Contract2.PLACEHOLDER), "unknown contract");
        // Options, warrants, indexes and bonds are refused though otherwise built like the stock
        // that passes.
        assertFalse(ShowExitStrategyAction.isInstrumentAllowed(contract(ColumnFilter.OPT)));
        assertFalse(ShowExitStrategyAction.isInstrumentAllowed(contract(ColumnFilter.WAR)));
        assertFalse(ShowExitStrategyAction.isInstrumentAllowed(contract(ColumnFilter.IND)));
        assertFalse(ShowExitStrategyAction.isInstrumentAllowed(contract(ColumnFilter.BOND)));
        Contract2 expired = contract(ColumnFilter.STOCK);
        // An expiry in the past makes the otherwise allowed stock fail.
        expired.setExpiry("20200117");
        assertFalse(ShowExitStrategyAction.isInstrumentAllowed(expired));
        Contract2 inactive = contract(ColumnFilter.STOCK);
        // The inactive and synthetic flags each refuse the stock on their own.
        inactive.setFlag(Contract2.Flag.INACTIVE, true);
        assertFalse(ShowExitStrategyAction.isInstrumentAllowed(inactive), "not tradable");
        Contract2 synthetic = contract(ColumnFilter.STOCK);
        synthetic.setFlag(Contract2.Flag.SYNTHETIC, true);
        assertFalse(ShowExitStrategyAction.isInstrumentAllowed(synthetic));
    }
}
