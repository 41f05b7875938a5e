/*
 * Exercises FilterSettings equality, owner filter modes, XML round trips and the owner check
 * against the logged-in user. The filter helper builds one fixed baseline of account, symbol,
 * working flag and day count. It adds a multiple-entry owner list only when names are given, so
 * each test compares the baseline with a copy that has one change. The last test swaps the shared
 * ClientContext and puts the earlier one back in finally.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

import mivalia.XmlGenerator;
import mivalia.XmlParser;

/** The blotter's saved filter: which changes make it differ, its owner filter mode, and what it keeps through XML. */
class FilterSettingsTest {

    private static FilterSettings filter(String... owners) {
        FilterSettings s = new FilterSettings();
        s.setAccount("U1");
        s.setSymbol("IBM");
        s.setShowWorking(true);
        s.setLastSelectedDays(3);
        // With no names the owner settings stay unset, which the empty-list check below relies on.
        if (owners.length > 0) {
            OwnerFilterSettings o = new OwnerFilterSettings();
            o.setOwnerMultipleEntries(owners);
            s.setOwnerSettings(o);
        }
        return s;
    }

    @Test
    void anyChangedFieldMakesTheFilterDiffer() {
        assertEquals(filter("ann"), filter("ann"));
        FilterSettings changed = filter("ann");
        changed.setSymbol("MSFT");
        assertNotEquals(filter("ann"), changed);
        changed = filter("ann");
        changed.setLastSelectedDays(4);
        assertNotEquals(filter("ann"), changed);
        changed = filter("ann");
        changed.setPlaySound(true);
        assertNotEquals(filter("ann"), changed);
        // A value of another type never equals a filter, even one holding the same account text.
        assertNotEquals(filter(), "U1");
    }

    @Test
    void ownersCountByModeAndInOrder() {
        assertEquals(filter(), filter(new String[0])); // an empty list is no owner filter
        // Owner lists compare in order, so ann then bob differs from bob then ann.
        assertNotEquals(filter("ann", "bob"), filter("bob", "ann"));
        FilterSettings single = filter();
        OwnerFilterSettings one = new OwnerFilterSettings();
        one.setOwnerSingleEntry("ann");
        single.setOwnerSettings(one);
        assertEquals("SINGLE", one.getFilterMode());
        assertEquals("MULTIPLE", filter("ann").getOwnerSettings().getFilterMode());
        // The mode takes part in equality: one owner entered singly differs from the same name in
        // a multiple list.
        assertNotEquals(filter("ann"), single); // same owner, other mode
    }

    @Test
    void savedFieldsAreReadBackFromXml() throws Exception {
        FilterSettings saved = filter();
        // Ticket id and the exact-match flag are set beyond the baseline so the round trip covers
        // them too.
        saved.setTicketId(77);
        saved.setSymbolUseExactMatch(true);
        String xml = XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER);
        FilterSettings read = new FilterSettings();
        XmlParser.parse(read, xml);
        assertEquals("U1", read.getAccount());
        assertEquals(77, read.getTicketId());
        assertTrue(read.isSymbolUseExactMatch());
        assertEquals(saved, read);
    }

    @Test
    void ownerFilterIsReadBackFromXml() throws Exception {
        FilterSettings read = new FilterSettings();
        XmlParser.parse(read, XmlGenerator.toXml(filter("ann", "bob"), XmlGenerator.NEW_HEADER));
        assertArrayEquals(new String[] {"ann", "bob"}, read.getOwnerSettings().getOwners());
    }

    @Test
    void anOwnerListAcceptsTheLoggedInUserWhenNamed() {
        ClientContext previous = ClientContext.getInstance();
        ClientContext session = new ClientContext(null);
        // Logging in as bob with account U1 makes bob the current user, and the owner list names
        // him second.
        session.setLogin("bob", List.of("U1"), false);
        ClientContext.install(session);
        try {
            assertTrue(filter("ann", "bob").getOwnerSettings().accepts());
        } finally {
            // Restoring the previous context keeps this session from leaking into other tests.
            ClientContext.install(previous);
        }
    }
}
