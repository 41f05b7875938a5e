/*
 * Checks how a calendar entry's company id and text are read from its COMPANY element. The helper
 * wraps the given COMPANY markup in an E root with a SECURITY element and a public SYMBOL, then
 * parses it with JDOM. It then reads the company back through CalendarEvent.fromElement and the
 * security. The tests compare the id, the text and the "id text" string form.
 */
package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** A calendar entry's security names its company by a reference id and text, read from the COMPANY element. */
class ReferenceIdTest {

    private static ReferenceId company(String companyXml) throws Exception {
        // The SYMBOL follows the company markup in every case, so only the COMPANY part varies
        // between the cases.
        Element e = new SAXBuilder().build(new StringReader("<E><SECURITY>" + companyXml
                + "<SYMBOL SYMBOLTYPE='Public'><V V1='091668'>MSF</V></SYMBOL></SECURITY></E>")).getRootElement();
        return CalendarEvent.fromElement(e).getSecurity().getCompany();
    }

    @Test
    void theEntrysCompanyCarriesItsIdAndText() throws Exception {
        ReferenceId c = company("<COMPANY Id='4711'>Microsoft Corporation</COMPANY>");

        assertEquals(4711, c.getId());
        assertEquals("Microsoft Corporation", c.getText());
        assertEquals("4711 Microsoft Corporation", c.toString());
    }

    @Test
    void aMissingEmptyOrBadIdLeavesZeroButKeepsTheText() throws Exception {
        // A missing, empty or non-numeric Id gives id 0, but the text is kept, so toString reads
        // "0 Acme".
        assertEquals("0 Acme", company("<COMPANY>Acme</COMPANY>").toString());
        assertEquals("0 Acme", company("<COMPANY Id=''>Acme</COMPANY>").toString());
        assertEquals("0 Acme", company("<COMPANY Id='12ab'>Acme</COMPANY>").toString());
        // A negative Id is kept as given, and an empty element gives an empty text rather than
        // null.
        assertEquals(-3, company("<COMPANY Id='-3'/>").getId());
        assertEquals("", company("<COMPANY Id='-3'/>").getText());
    }
}
