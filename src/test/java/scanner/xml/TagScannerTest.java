/*
 * Reads values from a byte buffer by tag, only ever forward: each read starts where the last one
 * stopped. After seeking a contract's start tag, reads stay inside that contract until the next
 * seek.
 */
package scanner.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The forward tag reader of the manual scan parser: values in order, and the window of one contract. */
class TagScannerTest {

    private static TagScanner scanner(String xml) {
        return new TagScanner(xml.getBytes(StandardCharsets.US_ASCII));
    }

    @Test
    void valuesAreReadInOrderAndAnEarlierTagIsNoLongerFound() {
        TagScanner s = scanner("<r><m_id>a</m_id><m_total>7</m_total></r>");
        // Reading m_total first moves past m_id, so the later read of the ID comes back null.
        assertEquals("7", s.readTagValue(ScanResponseXmlTag.TOTAL));
        assertNull(s.readTagValue(ScanResponseXmlTag.ID));
        // A missing tag gives null, while an empty element gives an empty string.
        assertNull(s.readTagValue(ScanResponseXmlTag.SIZE));
        assertEquals("", scanner("<r><m_size></m_size></r>").readTagValue(ScanResponseXmlTag.SIZE));
    }

    @Test
    void aContractWindowHidesTheFieldsOfTheNextContract() {
        TagScanner s = scanner("<r><Contract><m_rank>1</m_rank></Contract>"
                + "<Contract><m_rank>2</m_rank><m_distance>5</m_distance></Contract></r>");
        // Seeking the start tag opens a window on the first contract only.
        assertTrue(s.seekStartTag(ScanResponseXmlTag.CONTRACT));
        assertEquals("1", s.readTagValue(ScanResponseXmlTag.RANK));
        assertNull(s.readTagValue(ScanResponseXmlTag.DISTANCE), "no field from a neighbour");
        assertTrue(s.seekStartTag(ScanResponseXmlTag.CONTRACT));
        assertEquals("2", s.readTagValue(ScanResponseXmlTag.RANK));
        assertEquals("5", s.readTagValue(ScanResponseXmlTag.DISTANCE));
        // No third contract is left, so the seek fails.
        assertFalse(s.seekStartTag(ScanResponseXmlTag.CONTRACT));
    }
}
