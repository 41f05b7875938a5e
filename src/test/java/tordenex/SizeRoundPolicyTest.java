package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** Basket order sizes rounded to lots of 100 under the user's odd-lot and mixed-lot settings. */
class SizeRoundPolicyTest {

    private static String round(SizeRoundPolicy p, Contract2 c, long size) {
        return p.roundOrder(c, new Fraction(size)).toString();
    }

    @Test
    void anOrderIsRoundedByTheListingsOddLotRuleOrTheMixedLotRule() {
        SizeRoundPolicy p = new SizeRoundPolicy(SizeRoundPolicy.MIXED_LOT_ROUND_UP, SizeRoundPolicy.ROUND_UP_TO_100,
                SizeRoundPolicy.ROUND_TO_NEAREST_100);
        Contract2 us = new Contract2(1, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 eu = new Contract2(2, "SAP", ColumnFilter.STOCK, "SMART", "EUR");
        assertEquals("100", round(p, us, 30));     // US odd lot: up to 100
        assertEquals("100", round(p, eu, 30));     // non-US odd lot: to the next whole 100
        assertEquals("200", round(p, us, 150));    // mixed lot rounds up
        assertEquals("-200", round(p, eu, -150));  // the sign is kept
        assertEquals("-100", round(p, us, -1));

        Contract2 future = new Contract2(3, "ES", ColumnFilter.FUTURE, "GLOBEX", "USD");
        assertEquals("30", round(p, future, 30));  // no lot rounding outside stocks
    }

    @Test
    void noRoundSettingsKeepTheSize() {
        SizeRoundPolicy p = SizeRoundPolicy.createDefault();
        assertFalse(p.isCustomized());
        Contract2 us = new Contract2(1, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        assertEquals("30", round(p, us, 30));
        assertEquals("150", round(p, us, 150));
        p.setOddLotsUS(SizeRoundPolicy.ROUND_UP_TO_100);
        assertTrue(p.isCustomized());
        assertEquals("100", round(p, us, 30));
        // an unset size passes through
        assertFalse(p.roundSize(Fraction.UNSET).isValid());
    }

    @Test
    void aCopyHasTheSameRoundingAndLabels() {
        SizeRoundPolicy p = new SizeRoundPolicy(SizeRoundPolicy.MIXED_LOT_NO_ROUND, SizeRoundPolicy.NO_ROUND,
                SizeRoundPolicy.ROUND_TO_NEAREST_100);
        p.setRemembered(true);
        SizeRoundPolicy copy = p.copy();
        assertTrue(copy.isRemembered());
        assertFalse(copy.isSameRounding(p), "isSameRounding answers whether the rounding differs");
        copy.setOddLotsNonUS(SizeRoundPolicy.NO_ROUND);
        assertTrue(copy.isSameRounding(p));
        assertFalse(p.isSameRounding(null));
        assertEquals("Mixed Lots: Do not Round,\n Odd Lots (US): Do not Round,\n Odd Lots (Non US): Round up to the nearest 100",
                p.toString());
    }
}
