/*
 * Checks how a combo leg turns a signed quantity into a ratio and a side, and that its update
 * methods return true only when they actually change the leg.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.FixCharUtil;

/** A leg of an option combo being built: its side and ratio from a signed quantity, and the edits that change them. */
class ComboLegTest {

    private static final Contract2 STOCK = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    @Test
    void aNegativeQuantityMakesASecondarySideLegOfThatSize() {
        // A quantity of -2 gives ratio 2 on the secondary side, and that side matches side code
        // '1'. Flipping the leg to primary stops the match. A zero quantity gives the primary
        // side.
        ComboLeg leg = new ComboLeg(STOCK, -2, null);
        assertEquals(2, leg.getRatio());
        assertSame(FixCharUtil.SECONDARY, leg.getSide());
        assertTrue(leg.matchesSide('1'));
        assertTrue(leg.isContractReady());
        leg.flipSide();
        assertSame(FixCharUtil.PRIMARY, leg.getSide());
        assertFalse(leg.matchesSide('1'));
        assertSame(FixCharUtil.PRIMARY, new ComboLeg(STOCK, 0, null).getSide());
    }

    @Test
    void editsReportWhetherTheyChangedTheLeg() {
        ComboLeg leg = new ComboLeg(STOCK, 1, null);
        // Setting the side the leg already has, or null, returns false. A new side, ratio or leg
        // key returns true the first time and false when repeated.
        assertFalse(leg.updateSide(FixCharUtil.PRIMARY));
        assertTrue(leg.updateSide(FixCharUtil.SECONDARY));
        assertFalse(leg.updateSide(null));
        assertSame(FixCharUtil.SECONDARY, leg.getSide());
        assertTrue(leg.updateRatio(3));
        assertFalse(leg.updateRatio(3));
        assertTrue(leg.updateLeg(new LegKey("20261218")));
        assertFalse(leg.updateLeg(new LegKey("20261218")));
    }
}
