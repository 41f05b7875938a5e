/*
 * Parses scan responses built from a string and checks the header values and each contract, read
 * in order. It also checks that a contract's missing field stays empty rather than being taken
 * from the next contract, and that a bad contract id makes the parse throw.
 */
package scanner.xml;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import jfix.ProxyMessage;
import mivalia.XmlParseException;
import scanner.Contract;
import scanner.ScanResponse;

/** A scanner result read from the message bytes: header fields, then each contract in order. */
class ManualScanParserTest {

    private static ScanResponse parse(String body) throws Exception {
        // Every response has the id scan&amp;7, so the entity must be decoded to scan&7.
        String xml = "<ScanResponse><m_id>scan&amp;7</m_id>" + body + "</ScanResponse>";
        // The message carries the same text both as a string and as UTF-8 bytes.
        return new ManualScanParser().parse(new ProxyMessage(0, xml, xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static String contract(String id, String extra) {
        // Every contract gets rank 1, plus any extra elements passed in.
        return "<Contract><m_contractID>" + id + "</m_contractID><m_rank>1</m_rank>" + extra + "</Contract>";
    }

    @Test
    void headerAndContractsAreRead() throws Exception {
        ScanResponse r = parse("<m_total>42</m_total><m_errorText>late</m_errorText>"
                + contract("8314", "") + contract("272093", "<m_distance>1.5</m_distance>"));
        assertEquals("scan&7", r.getId());
        assertEquals(42, r.getTotal());
        assertEquals("late", r.getErrorText());
        assertEquals(2, r.getContracts().size());
        Contract first = (Contract) r.getContracts().get(0), second = (Contract) r.getContracts().get(1);
        assertEquals(8314, first.getContractID());
        assertNull(first.getDistance(), "no field from a neighbour");
        assertEquals(1, second.getRank());
        // Only the second contract has a distance, and 1.5 is read back as a string.
        assertEquals("1.5", second.getDistance());
        // An empty body still parses, with no contracts.
        assertEquals(0, parse("").getContracts().size());
    }

    @Test
    void nonNumericContractIdFailsTheParse() {
        assertThrows(XmlParseException.class, () -> parse(contract("x1", "")));
    }
}
