/*
 * Checks that an entry parsed from an ENTRYLIST exposes its CONTACT child as ContactInfo with
 * name, title, phone and email. Child names match in any case, a repeated child replaces the
 * earlier value, unknown children such as FAX are ignored, missing fields stay null, and an entry
 * without CONTACT has no contact.
 */
package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.StringReader;

import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** A calendar entry's investor contact as read from the feed's CONTACT element. */
class ContactInfoTest {

    /**
     * Parses a one-entry ENTRYLIST and returns that entry's contact.
     */
    private static ContactInfo contactOf(String xml) throws Exception {
        EntryList list = EntryList.parse(new SAXBuilder()
                .build(new StringReader("<ENTRYLIST><E>" + xml + "</E></ENTRYLIST>")).getRootElement());
        return list.get(0).getContact();
    }

    @Test
    void entryCarriesTheContactsNameTitlePhoneAndEmail() throws Exception {
        ContactInfo c = contactOf("<CONTACT><NAME>Jane Roe</NAME><TITLE>Head of IR</TITLE>"
                + "<PHONE>555-0100</PHONE><EMAIL>ir@example.com</EMAIL></CONTACT>");
        assertEquals("Jane Roe", c.getName());
        assertEquals("Head of IR", c.getTitle());
        assertEquals("555-0100", c.getPhone());
        assertEquals("ir@example.com", c.getEmail());
    }

    @Test
    void namesMatchInAnyCaseLaterValuesWinAndMissingOnesStayEmpty() throws Exception {
        // Lower-case and mixed-case tags are read. The second name replaces "first", FAX changes
        // nothing, and the title and email are never set.
        ContactInfo c = contactOf("<contact><Name>first</Name><FAX>1</FAX><name>second</name>"
                + "<phone>777</phone></contact>");
        assertEquals("second", c.getName());
        assertEquals("777", c.getPhone());
        assertNull(c.getTitle());
        assertNull(c.getEmail());
        assertNull(contactOf("<NAME>no contact</NAME>"), "an entry without CONTACT has none");
    }
}
