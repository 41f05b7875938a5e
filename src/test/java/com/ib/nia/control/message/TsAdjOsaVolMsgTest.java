/*
 * Checks the adjusted-volatility message, whose payload is a label followed by pairs of contract
 * and volatility, all separated by '|'. It is read under the kind LstAdjV but written under
 * TSAdjOsaVol, so the text that goes out names a different kind from the text that came in. The
 * tests also pin down a label with no pairs, a repeated contract, a missing value, and a caller
 * who changes the map after passing it to the constructor.
 */
package com.ib.nia.control.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;

/** The adjusted-volatility queue message: read from its short wire name, written back under its long name. */
class TsAdjOsaVolMsgTest {

    @Test
    void adjustedVolsAreReadFromQueueTextAndWrittenBack() throws Exception {
        TsAdjOsaVolMsg msg = (TsAdjOsaVolMsg) QueueMessage.parse(
                "LstAdjV~~9~~osa~~close|8314|0.25 PerYear 1|265598|NAN", null);
        assertEquals(9, msg.getSequenceNo());
        assertEquals("osa", msg.getSource().getName());
        assertEquals("close", msg.getLabel());
        Map<ContractID, Volatility> vols = msg.getVolatilities();
        assertEquals(2, vols.size());
        assertEquals(new Volatility(0.25, VolUnit.PerYear, 1), vols.get(ContractID.valueOf(8314)));
        assertEquals(Volatility.NAN, vols.get(ContractID.valueOf(265598)));

        String text = QueueMessage.serializeMsg(msg);
        // Only the start is checked exactly, because the pairs come from a map and the test does
        // not depend on their order.
        assertTrue(text.startsWith("TSAdjOsaVol~~9~~osa~~close|"), text);
        String payload = msg.payload();
        assertTrue(payload.contains("|8314|0.25 PerYear 1"), payload);
        assertTrue(payload.contains("|265598|NAN"), payload);
        // The length check shows nothing else is written: no trailing separator and no fields
        // beyond the label and the two pairs.
        assertEquals("close".length() + "|8314|0.25 PerYear 1".length() + "|265598|NAN".length(), payload.length());
    }

    @Test
    void labelOnlyGivesNoVolsAndRepeatedContractKeepsLast() throws Exception {
        // A payload with no '|' is only the label; it gives an empty map, and writing it back
        // gives the label alone.
        TsAdjOsaVolMsg empty = TsAdjOsaVolMsg.parse("open", 1, new SourceSpec("s"));
        assertTrue(empty.getVolatilities().isEmpty());
        assertEquals("open", empty.payload());

        // Contract 5 appears twice, and the later 0.3 replaces the earlier 0.1, so the map keeps
        // one entry.
        TsAdjOsaVolMsg twice = TsAdjOsaVolMsg.parse("x|5|0.1|5|0.3", 2, new SourceSpec("s"));
        assertEquals(1, twice.getVolatilities().size());
        assertEquals(0.3, twice.getVolatilities().get(ContractID.valueOf(5)).getVol());

        assertThrows(ParseException.class, () -> QueueMessage.parse("LstAdjV~~3~~s~~x|5", null),
                "a contract without its volatility is a parse error");
    }

    @Test
    void messageKeepsItsOwnCopyOfTheVols() {
        Map<ContractID, Volatility> source = new HashMap<>();
        source.put(ContractID.valueOf(7), new Volatility(0.2, VolUnit.PerYear, 1));
        TsAdjOsaVolMsg msg = new TsAdjOsaVolMsg(4, new SourceSpec("s"), "lbl", source);
        // Clearing the caller's map after construction leaves the message's map intact, and the
        // map the message returns refuses changes.
        source.clear();
        assertEquals(1, msg.getVolatilities().size());
        assertThrows(UnsupportedOperationException.class, () -> msg.getVolatilities().clear());
    }
}
