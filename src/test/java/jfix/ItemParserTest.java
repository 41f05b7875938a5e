package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import talnozo.Fraction;

/** Items parsed from a server message: one item per 6068, stored at its count (or its date when validating). */
class ItemParserTest {

    private static String msg(String fields) {
        return fields.replace("|", FixMessageBase.DELIMITER);
    }

    @Test
    void eachItemIsParsedWithItsAccountAndValues() {
        ItemParser p = new ItemParser(msg("6529=U1|8004=M1|6068= A |6064=1/4|15=USD|6067=0.00000000001|6100=|8152=|6008=3|"
                + "6101=1.5|6628=7|6630=2.5|6068=B|6008=x|"));
        assertEquals(2, p.size());
        ExerciseTypes.ExerciseRules a = p.getItem(0);
        assertEquals("A", a.getCode());
        assertEquals(new Fraction(1, 4), a.getFraction());
        assertSame(a.getFraction(), a.getMinFraction());
        assertEquals("USD", a.getLabel());
        assertEquals(0.0, a.getDoubleValue());
        assertEquals(Double.MAX_VALUE, a.getMin());  // blank number
        assertNull(a.getAmount());
        assertEquals(3, a.getCount());
        assertEquals(1.5, a.getRate());               // tags after 6008 still reach the stored item
        assertEquals(2.5, ((Number) a.getTagValue().getValue()).doubleValue());
        assertEquals(0, p.getItem(1).getCount());     // a bad count is logged, the item kept
        assertEquals("U1", p.getSpec().getAccountId());
        assertEquals(a.getAccountSpec(), p.getItem(1).getAccountSpec());
        assertNull(p.getItem(2));
        assertNull(p.getItem(-1));
    }

    @Test
    void validatingStoresACopyAtTheDate() {
        ItemParser p = new ItemParser(msg("6068=A|6066=x|6101=1.5|6068=B|6008=1|"), true);
        assertEquals(1, p.size());
        assertEquals("A", p.getItem(0).getCode());
        assertEquals("x", p.getItem(0).getExtra());
        assertEquals(0.0, p.getItem(0).getRate());     // the copy is not changed by later tags
        assertSame(AccountSpec.EMPTY, new ItemParser("").getSpec());
        assertThrows(NumberFormatException.class, () -> new ItemParser(msg("6068=A|6101=abc|")));
    }
}
