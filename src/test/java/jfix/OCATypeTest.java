/*
 * Tests OCAType lookups: fromIndex maps stored indexes 1 to 3 to the three fill types and any
 * other index to DEFAULT_TYPE. fromFixString and parse match the exact FIX name, and toXmlString
 * writes tag 4040 with that name and a separator.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** OCA group types: read from an order's stored index or a preset's FIX string, and written back. */
class OCATypeTest {

    @Test
    void storedIndexGivesTheType() {
        assertSame(OCAType.CANCEL_ON_FILL_WITH_BLOCK, OCAType.fromIndex(1));
        assertSame(OCAType.REDUCE_ON_FILL_WITH_BLOCK, OCAType.fromIndex(2));
        assertSame(OCAType.REDUCE_ON_FILL_WITHOUT_BLOCK, OCAType.fromIndex(3));
        // Index 1 has code "1".
        assertEquals("1", OCAType.fromIndex(1).getCode());
        // 0, negative and too large indexes all give the default
        assertSame(OCAType.DEFAULT_TYPE, OCAType.fromIndex(0));
        assertSame(OCAType.DEFAULT_TYPE, OCAType.fromIndex(-1));
        assertSame(OCAType.DEFAULT_TYPE, OCAType.fromIndex(4));
    }

    @Test
    void fixStringIsReadAndWritten() {
        // parse, called on an instance, looks up the same way as fromFixString.
        assertSame(OCAType.REDUCE_ON_FILL_WITH_BLOCK, OCAType.fromFixString("ReduceOnFillWBlock"));
        assertSame(OCAType.CANCEL_ON_FILL_WITH_BLOCK, OCAType.DEFAULT_TYPE.parse("CancelOnFillWBlock"));
        assertSame(OCAType.DEFAULT_TYPE, OCAType.fromFixString("cancelonfillwblock"), "match is exact");
        // A null string gives the default as well.
        assertSame(OCAType.DEFAULT_TYPE, OCAType.fromFixString(null));
        assertEquals("4040=CancelOnFillWBlock" + FixMessageBase.FIELD_SEPARATOR,
                OCAType.CANCEL_ON_FILL_WITH_BLOCK.toXmlString());
    }

    @Test
    void noneIsReadBackFromItsFixString() {
        // NONE round-trips through its own FIX string instead of falling back to the default.
        assertSame(OCAType.NONE, OCAType.fromFixString(OCAType.NONE.getFixString()));
    }
}
