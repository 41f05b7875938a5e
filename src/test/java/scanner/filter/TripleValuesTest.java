/*
 * Parses a small XML tree with DOM and feeds its root to TripleValues.readElement. The test then
 * checks the level names taken from the element tags and the nested map of choices keyed by the
 * name attributes.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/** The scanner's three-level choices (e.g. region, exchange, instrument) read from the server's XML. */
class TripleValuesTest {

    @Test
    void readsEachLevelByName() throws Exception {
        // US has two exchanges, one of them without types, and EU has one.
        String xml = "<Values>"
                + "<Region name=\"US\"><Exchange name=\"NYSE\"><Type name=\"STK\"/><Type name=\"ETF\"/></Exchange>"
                + "<Exchange name=\"ARCA\"/></Region>"
                + "<Region name=\"EU\"><Exchange name=\"XETRA\"><Type name=\"STK\"/></Exchange></Region>"
                + "</Values>";
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();

        TripleValues values = new TripleValues();
        values.readElement(root);

        // Each level's name is the tag name of its elements, not an attribute value.
        assertEquals("Region", values.getLevelOne());
        assertEquals("Exchange", values.getLevelTwo());
        assertEquals("Type", values.getLevelThree());
        // The third-level lists keep document order, STK before ETF, and are not sorted.
        assertEquals(List.of("STK", "ETF"), values.getComboMap().get("US").get("NYSE"));
        // An exchange without children maps to an empty list, not to null.
        assertEquals(List.of(), values.getComboMap().get("US").get("ARCA"));
        assertEquals(List.of("STK"), values.getComboMap().get("EU").get("XETRA"));
    }
}
