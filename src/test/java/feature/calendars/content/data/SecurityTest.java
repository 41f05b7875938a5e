/*
 * Checks Security.parse on a SECURITY element built from a string with JDOM. The SYMBOL and
 * COMPANY children are picked up, absent children leave their getters null, and when a child
 * repeats the later one wins.
 */
package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** Reading the SECURITY part of a calendar event. */
class SecurityTest {

    private static Element xml(String s) throws Exception {
        return new SAXBuilder().build(new StringReader(s)).getRootElement();
    }

    @Test
    void aCalendarEventReadsItsSecuritySymbolAndCompany() throws Exception {
        Security s = Security.parse(xml("<SECURITY><SYMBOL SYMBOLTYPE=\"Public\"><V V1=\"091668\">MSF</V></SYMBOL>"
                + "<COMPANY Id=\"42\">Some Corp</COMPANY></SECURITY>"));
        // The symbol's string form is its text followed by its symbol type and V1 value in
        // parentheses.
        assertEquals("MSF (Public 091668)", s.getSymbol().toString());
        assertEquals(42, s.getCompany().getId());
    }

    @Test
    void missingPartsStayNullAndARepeatedPartKeepsTheLast() throws Exception {
        Security none = Security.parse(xml("<SECURITY><OTHER/></SECURITY>"));
        assertNull(none.getSymbol());
        assertNull(none.getCompany());
        // With both parts missing, toString prints each null as "null", with a space between them.
        assertEquals("null null", none.toString());

        // There are two SYMBOL elements, and the second, with text B, replaces the first.
        Security twice = Security.parse(xml("<SECURITY><SYMBOL><V V1=\"1\">A</V></SYMBOL><SYMBOL><V V1=\"2\">B</V></SYMBOL></SECURITY>"));
        assertEquals("B", twice.getSymbol().getText());
    }
}
