/*
 * Checks that a backup volatility message keeps its contract and its volatility for each source
 * through the queue text, and that the parser also reads the older payload shapes. Queue text is a
 * kind, a sequence number and a source joined by "~~", followed by the payload. QueueMessage.parse
 * picks the message class from the kind.
 */
package com.ib.nia.control.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.EnumMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.ModelVolatility.VolSource;

/** The backup volatility queue message: written as v3 text and read back, older formats still read. */
class BackupVolMessageTest {

    /**
     * Puts the header the parser needs (kind BackupVol, sequence 5, source osa) in front of a
     * payload, so tests can give payload text alone; the cast holds because that kind is parsed
     * into this class.
     */
    private static BackupVolMessage read(String payload) throws ParseException {
        return (BackupVolMessage) QueueMessage.parse("BackupVol~~5~~osa~~" + payload, null);
    }

    @Test
    void volatilitiesBySourceSurviveTheQueueText() throws Exception {
        // Any map equals an EnumMap that has the same entries, so the map read back can be checked
        // with assertEquals whatever its class.
        Map<VolSource, Volatility> vols = new EnumMap<>(VolSource.class);
        vols.put(VolSource.USER, new Volatility(0.3, VolUnit.PerYear, 1));
        // A NAN entry shows that a source with no volatility is still written and read back as a
        // key, not dropped.
        vols.put(VolSource.PSCAN_SERVER, Volatility.NAN);
        BackupVolMessage sent = new BackupVolMessage(5, new SourceSpec("osa"), ContractID.valueOf(8314), vols);
        String text = QueueMessage.serializeMsg(sent);
        BackupVolMessage back = (BackupVolMessage) QueueMessage.parse(text.substring(0, text.length() - 3), null); // less the "^^" end token and newline
        assertEquals(ContractID.valueOf(8314), back.getContractId());
        assertEquals(vols, back.getVolatilities());
        assertFalse(back.isFresh(), "backup volatilities are never fresh");
    }

    @Test
    void olderFormatsAndBadTextAreRead() throws Exception {
        // The bare form, a contract then one value, reads as a single PSCAN_SERVER volatility per
        // year. A trailing source name files the value under that source instead.
        BackupVolMessage bare = read("8314#0.25");
        assertEquals(new Volatility(0.25, VolUnit.PerYear), bare.getVolatility(VolSource.PSCAN_SERVER));
        assertEquals(1, bare.getVolatilities().size());
        assertTrue(read("8314#0.25#USER").hasVolatility(VolSource.USER));
        // The v2 form lists source and value pairs after its tag.
        BackupVolMessage v2 = read("8314#v2#USER#0.3#PSCAN_SERVER#0.4");
        assertEquals(new Volatility(0.3, VolUnit.PerYear), v2.getVolatility(VolSource.USER));
        assertEquals(new Volatility(0.4, VolUnit.PerYear), v2.getVolatility(VolSource.PSCAN_SERVER));
        assertEquals(Volatility.NAN, v2.getVolatility(VolSource.TICK_MPIV), "a missing source reads as no volatility");
        // A contract with no value, or a version tag the parser does not know, fails with
        // ParseException rather than giving an empty message.
        assertThrows(ParseException.class, () -> read("8314"));
        assertThrows(ParseException.class, () -> read("8314#v9#USER#0.3"));
    }

    @Test
    void anEmptyMapSurvivesTheQueueText() throws Exception {
        BackupVolMessage sent = new BackupVolMessage(5, new SourceSpec("osa"), ContractID.valueOf(8314), new EnumMap<>(VolSource.class));
        // payload() is the text after the header, so read() can wrap it again; an empty map still
        // writes a payload that parses.
        assertTrue(read(sent.payload()).getVolatilities().isEmpty());
    }
}
