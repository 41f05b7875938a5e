/*
 * Tests FixIbTypesResponseParser on replies in which each 6430 security-type/exchange key is
 * followed by a 6431 list of NAME/state items. getResults maps each parsed IbTypeId to the IbTypes
 * kept for it, after empty items, removed states and repeats are dropped.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import syvivio.IbTypes;

/** The supported order types of a reply, by security type and exchange, cleaned as they are kept. */
class FixIbTypesResponseParserTest {

    private static Map<IbTypeId, IbTypes> parse(String... fields) {
        // Fields are joined with the FIX separator, so each tag=value is passed as its own
        // argument.
        return new FixIbTypesResponseParser(new ProxyMessage(String.join(FixMessageBase.FIELD_SEPARATOR, fields)))
                .getResults();
    }

    @Test
    void typesAreKeptPerKeyWithoutRepeatsOrRemovedOnes() {
        // Items are trimmed and split on commas; the empty item, the state-4 STP and the second
        // LMT are dropped, leaving LMT, MKT and MIT in the order first seen.
        Map<IbTypeId, IbTypes> results = parse("6432=2", "6430=STK/SMART", "6431=LMT/1, MKT/1,,STP/4,LMT/2, MIT/5",
                "6430=OPT/CBOE", "6431=LMT/1");

        assertEquals(2, results.size());
        IbTypes stock = results.get(IbTypeId.parse("STK/SMART"));
        assertEquals("LMT,MKT,MIT", stock.joinNames());
        assertTrue(stock.isMarketIfTouched()); // state 5 is kept as given
        assertFalse(stock.isStop());           // state 4: no longer supported
        assertEquals("LMT", results.get(IbTypeId.parse("OPT/CBOE")).joinNames());
    }

    @Test
    void laterStateOfARepeatedTypeWinsAndRemovalDropsEarlierEntry() {
        // MIT/3 replaces MIT/1 but MIT stays listed, while STP/4 removes the earlier STP/1, so
        // only MIT remains.
        IbTypes types = parse("6430=STK/SMART", "6431=MIT/1,STP/1,MIT/3,STP/4").get(IbTypeId.parse("STK/SMART"));
        assertEquals("MIT", types.joinNames());
        assertFalse(types.isMarketIfTouched()); // the later MIT/3 is not active
    }

    @Test
    void emptyValueIsSkippedAndRepeatedKeyReplaced() {
        // The empty 6431 adds nothing, and the later 6431 for the same key replaces the LMT list
        // instead of adding to it.
        Map<IbTypeId, IbTypes> results = parse("6430=STK/SMART", "6431=", "6431=LMT/1", "6431=STP/1");
        assertEquals(1, results.size());
        assertEquals("STP", results.get(IbTypeId.parse("STK/SMART")).joinNames());
    }
}
