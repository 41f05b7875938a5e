/*
 * Tests ComboPosition's BACKOUT view: the signed combo size that both the reported size and each
 * leg's backout size support. A single unknown input leaves the backout unknown. Fills move the
 * legs and the backout together. updateFrom merges a newer report into the position. The tests
 * also cover the leg sign check used with a combo contract's definition, getPositionNumeric, and
 * needsEcRefresh.
 */
package feature.combo.position;

import static feature.combo.position.ComboPositionAggregation.BACKOUT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jcolumn.portfolio.PositionView;
import jfix.ComboKey;
import jfix.FixCharUtil;
import jutils.Quantity;
import org.junit.jupiter.api.Test;

/** Combo position backout: the part of a reported combo position its legs still hold, fills and merged reports. */
class ComboPositionBackoutTest {

    /**
     * Compares through compareTo, so only the numeric value has to match; the message shows the
     * actual quantity.
     */
    private static void assertSize(long expected, Quantity actual, String... what) {
        assertEquals(0, Quantity.of(expected).compareTo(actual), String.join("", what) + ": " + actual);
    }

    /** A combo long leg 1 and short leg 2, reported at the given size, with the legs' backout sizes. */
    private static ComboPosition combo(Long reported, Long leg1, Long leg2) {
        // Leg 1 has ratio +1 and leg 2 ratio −1. The second argument to addLeg is each leg's cost,
        // and the avg cost check later reads it as such.
        Map<Integer, Double> ratios = new LinkedHashMap<>();
        ratios.put(1, 1.0);
        ratios.put(2, -1.0);
        ComboPosition pos = new ComboPosition(PositionView.NONE, new ComboKey(ratios), new AccountSpec("U1"));
        pos.setPosition(reported == null ? null : Quantity.of(reported));
        pos.addLeg(1, 5.0);
        pos.addLeg(2, 3.0);
        pos.getLeg(1).setBackoutPosition(leg1 == null ? null : Quantity.of(leg1));
        pos.getLeg(2).setBackoutPosition(leg2 == null ? null : Quantity.of(leg2));
        // Run after the leg sizes are set, so the combo's backout reflects them.
        pos.recomputeBackout();
        return pos;
    }

    @Test
    void theBackoutIsCappedByTheLegThatHoldsLeast() {
        // Long case: reported 10, leg 1 at 6 covers 6 units and leg 2 at −8 covers 8, so the
        // least, 6, wins. Short case: reported −4, legs −3 and 9 cover 3 and 9, giving −3 with
        // side SELL.
        ComboPosition pos = combo(10L, 6L, -8L), shortPos = combo(-4L, -3L, 9L);
        assertSize(6, pos.getPosition(BACKOUT));
        assertSame(FixCharUtil.BUY, pos.getSide(BACKOUT));
        // Legs of 12 and −15 both cover more than the reported 10, so the reported size is kept.
        assertSize(10, combo(10L, 12L, -15L).getPosition(BACKOUT), "legs cover it all");
        assertSize(-3, shortPos.getPosition(BACKOUT), "short");
        assertSame(FixCharUtil.SELL, shortPos.getSide(BACKOUT));
    }

    @Test
    void anUnknownLegOrReportedSizeLeavesTheBackoutUnknownAndFlatStaysZero() {
        assertNull(combo(10L, 6L, null).getPosition(BACKOUT), "leg backout unknown");
        assertNull(combo(null, 6L, -8L).getPosition(BACKOUT), "reported size unknown");
        // A flat report or a flat leg gives a backout of zero, not an unknown one.
        assertSize(0, combo(0L, 6L, -8L).getPosition(BACKOUT));
        assertSize(0, combo(10L, 0L, -8L).getPosition(BACKOUT), "a flat leg");
    }

    @Test
    void aFillMovesEachLegByItsRatioAndTheBackoutBySize() {
        ComboPosition pos = combo(10L, 6L, -8L), unknown = combo(10L, 6L, null);
        // Buying 2 moves leg 1 from 6 to 8 (ratio +1), leg 2 from −8 to −10 (ratio −1), and the
        // backout from 6 to 8. Selling 3 then gives a backout of 5 and moves leg 2 to −7.
        pos.applyFill(2, FixCharUtil.BUY, Integer.MAX_VALUE, Double.MAX_VALUE, true, null, null);
        assertSize(8, pos.getPosition(BACKOUT));
        assertSize(8, pos.getLeg(1).getBackoutPosition());
        assertSize(-10, pos.getLeg(2).getBackoutPosition());
        pos.applyFill(3, FixCharUtil.SELL, Integer.MAX_VALUE, Double.MAX_VALUE, true, null, null);
        assertSize(5, pos.getPosition(BACKOUT));
        assertSize(-7, pos.getLeg(2).getBackoutPosition());
        // While a leg's backout is unknown, the fill changes nothing, not even the known leg.
        unknown.applyFill(2, FixCharUtil.BUY, Integer.MAX_VALUE, Double.MAX_VALUE, true, null, null);
        assertNull(unknown.getPosition(BACKOUT));
        assertSize(6, unknown.getLeg(1).getBackoutPosition(), "no fill while unknown");
    }

    @Test
    void aMergedReportTakesItsSizeAndCostsTheLegs() {
        ComboPosition pos = combo(10L, 6L, -8L), flat = combo(0L, null, null), fresh = combo(-2L, null, null);
        // A flat report with no legs at all: merging it zeroes the backout and every leg.
        flat.getLegs().clear();
        flat.setLegCount(0);
        pos.updateFrom(flat);
        assertSize(0, pos.getPosition(BACKOUT));
        assertSize(0, pos.getLeg(2).getBackoutPosition(), "a flat report without legs zeroes them");
        // The average cost is −2: (5 × 1 + 3 × −1) = 2, times the sign of the −2 report. Because
        // the size changed, the legs' backout goes back to unknown.
        pos.updateFrom(fresh);
        assertEquals(-(5.0 - 3.0), pos.getAvgCost(), 1e-9, "cost x ratio x sign of the position");
        assertNull(pos.getLeg(1).getBackoutPosition(), "a changed size clears the backout");
    }

    @Test
    void theComboContractsFirstLegIsFoundByTheKeysConidForTheSignCheck() {
        // The definition lists 7702 first; the asserts show the check pairs conid 7701, the key's
        // first entry, with its leg in the definition.
        ComboDefinition legs = new ComboDefinition();
        legs.addLeg(new ComboLeg(new Contract2(7702, "BBB", null, "SMART", "USD"), 1, ComboLeg.SELL));
        legs.addLeg(new ComboLeg(new Contract2(7701, "AAA", null, "SMART", "USD"), 1, ComboLeg.BUY));
        Contract2 combo = new Contract2(7700, "AAA", null, "SMART", "USD");
        combo.setComboDefinition(legs);
        Map<Integer, Double> ratios = new LinkedHashMap<>();
        ratios.put(7701, -1.0);
        ratios.put(7702, 1.0);
        // 7701 is bought in the definition and has ratio −1 in the key, which passes. Changing
        // that ratio to +1 makes the check fail.
        assertTrue(ComboPosition.matchesLegSign(new ComboKey(ratios), combo), "bought leg against a short key ratio");
        ratios.put(7701, 1.0);
        assertFalse(ComboPosition.matchesLegSign(new ComboKey(ratios), combo));
    }

    @Test
    void thePositionNumericIsTheBackoutSize() {
        // The same inputs as the first test, so the numeric value is the backout of 6, not the
        // reported 10.
        assertSize(6, combo(10L, 6L, -8L).getPositionNumeric().toFraction());
    }

    @Test
    void anEcFailingTheLegSignCheckNeedsARefresh() {
        // 7701 is BUY with key ratio +1, the pairing that failed matchesLegSign above, and
        // needsEcRefresh reports true for it.
        ComboDefinition legs = new ComboDefinition();
        legs.addLeg(new ComboLeg(new Contract2(7701, "AAA", null, "SMART", "USD"), 1, ComboLeg.BUY));
        legs.addLeg(new ComboLeg(new Contract2(7702, "BBB", null, "SMART", "USD"), 1, ComboLeg.SELL));
        Contract2 ec = new Contract2(7700, "AAA", null, "SMART", "USD");
        ec.setComboDefinition(legs);
        Map<Integer, Double> ratios = new LinkedHashMap<>();
        ratios.put(7701, 1.0);
        ratios.put(7702, -1.0);
        assertTrue(new ComboPosition(PositionView.NONE, new ComboKey(ratios), new AccountSpec("U1")).needsEcRefresh(ec));
    }
}
