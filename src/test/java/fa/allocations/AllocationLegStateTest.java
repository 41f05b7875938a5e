/*
 * Builds a two-leg IBM option combo that buys conid 11 and sells conid 12, attaches it to a group
 * order, and feeds the allocation helper a map from conid to position. It then checks which legs
 * the helper files under CLOSE and which under OPEN_OR_INCREASE. Calling setPositions again on the
 * same helper sorts the legs afresh, as the second test does.
 */
package fa.allocations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;

/** An advisor's combo order sorts its legs into closing and opening legs from the accounts' positions. */
class AllocationLegStateTest {

    /**
     * Every leg has the same symbol, type, exchange and currency, so the conid alone tells the
     * legs apart, and the position maps key on it.
     */
    private static Contract2 option(int conid) {
        return new Contract2(conid, "IBM", ColumnFilter.OPT, "SMART", "USD");
    }

    /** A group order buying leg 11 and selling leg 12 when the order buys. */
    private static AllocMethodSelectionHelper helper(char orderSide) {
        // The combo itself has conid 0. Only its legs carry the conids that the positions refer
        // to.
        Contract2 combo = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");
        ComboDefinition def = new ComboDefinition();
        def.addLeg(new ComboLeg(option(11), 1, ComboLeg.BUY));
        def.addLeg(new ComboLeg(option(12), 1, ComboLeg.SELL));
        combo.setComboDefinition(def);
        Order order = new Order(combo, "Growth");
        // The side is set after construction, so one leg definition serves both cases. With 'S'
        // each leg's direction is reversed.
        order.setSide(orderSide);
        return AllocMethodSelectionHelper.create(order);
    }

    /**
     * Keeps the order the helper returns the legs in, so the list comparisons also check that
     * order.
     */
    private static List<Integer> conids(List<ComboLeg> legs) {
        return legs.stream().map(l -> l.getContract().getConid()).toList();
    }

    @Test
    void legsAgainstTheHeldPositionClose() {
        AllocMethodSelectionHelper helper = helper('B');
        // Both conids are long. Buying leg 11 adds to a long of 5, and selling leg 12 reduces a
        // long of 3.
        helper.setPositions(Map.of(11, 5, 12, 3));
        assertEquals(List.of(12), conids(helper.legsInState(AllocMethodSelectionHelper.LegState.CLOSE)), "selling a long");
        assertEquals(List.of(11), conids(helper.legsInState(AllocMethodSelectionHelper.LegState.OPEN_OR_INCREASE)));
    }

    @Test
    void flatPositionsOpenAndShortsCloseOnBuying() {
        AllocMethodSelectionHelper helper = helper('B');
        // With both positions flat, no leg reduces a holding, so nothing closes.
        helper.setPositions(Map.of(11, 0, 12, 0));
        assertEquals(List.of(), helper.legsInState(AllocMethodSelectionHelper.LegState.CLOSE));

        // Both conids are short 2. Buying leg 11 covers its short, while selling leg 12 deepens
        // its short.
        helper.setPositions(Map.of(11, -2, 12, -2));
        assertEquals(List.of(11), conids(helper.legsInState(AllocMethodSelectionHelper.LegState.CLOSE)), "buying a short");

        AllocMethodSelectionHelper selling = helper('S');
        // On a sell order leg 11 is sold against a long of 4 and leg 12 is bought against a short
        // of 1, so both close, in definition order.
        selling.setPositions(Map.of(11, 4, 12, -1));
        assertEquals(List.of(11, 12), conids(selling.legsInState(AllocMethodSelectionHelper.LegState.CLOSE)),
                "a sell order turns the legs round");
    }
}
