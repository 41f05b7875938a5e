/*
 * Checks how `LegsParser`, reached through `Contract.getLegsParser` after `setLegs`, splits
 * comma-separated conid_quantity_action text into legs. Only a list of exactly two legs gets front
 * and back legs. `getTotalQuantity` comes from the back leg of such a spread, and otherwise from
 * the first leg.
 */
package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The legs of a combo row in a scanner response: parsed from the legs text, with front and back legs of a two-leg spread. */
class LegsParserTest {

    private static LegsParser legsOf(String text) {
        Contract row = new Contract();
        row.setLegs(text);
        return row.getLegsParser();
    }

    @Test
    void aTwoLegSpreadHasFrontAndBackLegsAndTheBackLegsQuantity() {
        LegsParser spread = legsOf("101_2_BUY,202_3_SELL");
        assertEquals(2, spread.count());
        assertEquals(101, spread.getFrontLeg().getConid());
        assertEquals(202, spread.getBackLeg().getConid());
        // SELL makes the back leg's ratio negative, -3, while the total quantity is reported as 3.
        assertEquals(-3, spread.getBackLeg().getRatio());
        assertEquals(3, spread.getTotalQuantity());
    }

    @Test
    void emptyAndUnreadableLegsAreSkipped() {
        // Of the five comma parts, the two empty ones and "x_1", whose conid is not a number, are
        // dropped. That leaves 101 and "202", which counts as a leg even without a quantity.
        LegsParser legs = legsOf(",101_4,,x_1,202");
        assertEquals(2, legs.count());
        assertEquals(101, legs.getLeg(0).getConid());
        assertEquals(202, legs.getLeg(1).getConid());
        assertEquals(0, legsOf("").count());
        // Null legs text gives no legs, and the total quantity is then 0.
        assertEquals(0, legsOf(null).getTotalQuantity());
    }

    @Test
    void withoutExactlyTwoLegsThereIsNoSpreadAndTheFirstLegGivesTheQuantity() {
        LegsParser single = legsOf("101_5");
        assertNull(single.getFrontLeg());
        assertNull(single.getBackLeg());
        assertEquals(5, single.getTotalQuantity());
        LegsParser three = legsOf("101_6,202_1,303_2");
        assertNull(three.getFrontLeg());
        assertNull(three.getBackLeg());
        // With three legs there is no spread, so the quantity is the first leg's 6.
        assertEquals(6, three.getTotalQuantity());
    }
}
