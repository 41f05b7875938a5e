package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A typed filter text: quotes ask for an exact match, plain text for a part of the value, and whether a new text changes the filter. */
class TextFilterTest {

    @Test
    void plainTextMatchesAPartAndQuotedTextOnlyTheWholeValue() {
        TextFilter filter = new TextFilter();
        assertTrue(filter.parseFilter(" ibm "));
        assertEquals("IBM", filter.getFilterText()); // trimmed and upper-cased
        assertTrue(filter.matchesFilter("XIBMX"));
        assertFalse(filter.matchesFilter("IB"));
        assertFalse(filter.matchesFilter(""));
        assertTrue(filter.parseFilter("\"ibm\""));
        assertEquals("IBM", filter.getFilterText());
        assertTrue(filter.matchesFilter("IBM"));
        assertFalse(filter.matchesFilter("XIBMX")); // quoted: exact only
        filter.parseFilter("'ibm"); // an opening apostrophe alone quotes too
        assertFalse(filter.matchesFilter("IBMX"));
        filter.setCaseSensitive(true);
        filter.parseFilter("ib");
        assertTrue(filter.matchesFilter("IBM")); // case-sensitive: a prefix
        assertFalse(filter.matchesFilter("XIBM"));
    }

    @Test
    void emptyOrLoneQuoteTextClearsTheFilterAndMatchesAll() {
        TextFilter filter = new TextFilter();
        assertFalse(filter.parseFilter(null)); // none before, none after
        assertTrue(filter.matchesFilter(null));
        filter.parseFilter("abc");
        assertTrue(filter.parseFilter("\""));
        assertNull(filter.getFilterText());
        assertTrue(filter.matchesFilter("ANYTHING"));
        filter.parseFilter("abc");
        assertTrue(filter.parseFilter("\"  \""));
        assertNull(filter.getFilterText());
        assertFalse(filter.parseFilter("   "));
    }

    @Test
    void theFilterChangesWhenItsTextOrItsQuotingChanges() {
        TextFilter filter = new TextFilter();
        assertTrue(filter.parseFilter("abc"));
        assertFalse(filter.parseFilter("ABC")); // same text once upper-cased
        assertTrue(filter.parseFilter("\"abc\"")); // same text, now quoted
        assertFalse(filter.parseFilter("'abc'"));
        assertTrue(filter.parseFilter("abd"));
        assertTrue(filter.parseFilter(null));
    }
}
