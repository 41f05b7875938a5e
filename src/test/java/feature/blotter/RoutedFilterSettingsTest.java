/*
 * Checks that the routed ticket filters of a FilterSettings survive the XML round trip in their
 * given order and take part in its equality. The routed helper fixes the account, so two filters
 * it builds differ only in their routed list.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import mivalia.XmlGenerator;
import mivalia.XmlParser;

/** The blotter's routed-quantity filters: kept in order through the saved XML, and part of what makes two filters differ. */
class RoutedFilterSettingsTest {

    private static FilterSettings routed(TicketFilter... filters) {
        FilterSettings s = new FilterSettings();
        s.setAccount("U1");
        s.setRoutedFilters(List.of(filters));
        return s;
    }

    @Test
    void routedFiltersAreReadBackFromXmlInOrder() throws Exception {
        FilterSettings saved = routed(TicketFilter.NOT_FULLY_ROUTED, TicketFilter.ACCEPTED_UNROUTED_ALL);
        FilterSettings read = new FilterSettings();
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));
        // The list comes back in the order it was saved, and the whole filter compares equal to
        // the saved one.
        assertEquals(List.of(TicketFilter.NOT_FULLY_ROUTED, TicketFilter.ACCEPTED_UNROUTED_ALL), read.getRoutedFilters());
        assertEquals(saved, read);
    }

    @Test
    void otherRoutedFiltersMakeTheFilterDiffer() {
        assertEquals(routed(TicketFilter.ROUTED_ALL), routed(TicketFilter.ROUTED_ALL));
        assertNotEquals(routed(TicketFilter.ROUTED_ALL), routed(TicketFilter.WORKING_ALL));
        // A list holding an extra filter differs even though it starts with the same one, so the
        // comparison covers the whole list and not only its first entry.
        assertNotEquals(routed(TicketFilter.ROUTED_ALL), routed(TicketFilter.ROUTED_ALL, TicketFilter.WORKING_ALL));
    }
}
