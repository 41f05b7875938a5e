/*
 * Checks the guidance of a calendar entry, parsed from an ENTRYLIST. GuidanceList takes each
 * GUIDANCE child with its type, value and qualifiers, plus an optional TIMESTAMP. mergeFrom on
 * CalendarEvent decides whether a held list is replaced by another entry's list. A newer,
 * non-empty guidance list replaces the held one, and a held list without a time stamp is replaced
 * by a stamped one. The replacing list is taken as the same instance, not a copy.
 */
package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.List;

import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** Company guidance on a calendar entry: the guidance entries with their qualifiers, the list's time stamp, and a newer list replacing it. */
class CalendarGuidanceTest {

    /**
     * Parses an ENTRYLIST with one entry and casts that first entry to CalendarEvent.
     */
    private static CalendarEvent entry(String xml) throws Exception {
        return (CalendarEvent) EntryList.parse(new SAXBuilder().build(
                new StringReader("<ENTRYLIST><E>" + xml + "</E></ENTRYLIST>")).getRootElement()).get(0);
    }

    /**
     * One EPS guidance entry shared by the tests. The TYPE " eps " is trimmed and matched in any
     * case. Only QUALIFIER children become qualifiers, so the NOTE between them is left out.
     */
    private static final String EPS = "<GUIDANCE><TYPE> eps </TYPE><VALUEUNITCURRENCY currencyCode='USD'><VALUE>1.25</VALUE></VALUEUNITCURRENCY>"
            + "<QUALIFIERLIST><QUALIFIER>" + QualifierList.FROM_CONTINUING_OPERATIONS + "</QUALIFIER><NOTE>x</NOTE>"
            + "<QUALIFIER>Adjusted</QUALIFIER></QUALIFIERLIST></GUIDANCE>";

    @Test
    void guidanceEntriesAreReadInOrderWithTheirTimeStamp() throws Exception {
        // OTHER and TIMESTAMP are not entries. The time stamp keeps its seconds, which are checked
        // as getTime() / 1000 % 60 = 37. toString starts with the stamp and puts each entry on its
        // own line, printing missing fields as null.
        GuidanceList list = entry("<GUIDANCELIST>" + EPS + "<OTHER/>"
                + "<GUIDANCE><TYPE>Revenue</TYPE></GUIDANCE><TIMESTAMP>2004-10-03T19:09:37.000Z</TIMESTAMP></GUIDANCELIST>").getGuidanceList();
        assertEquals(2, list.size(), "only GUIDANCE children are entries");
        Guidance eps = list.get(0);
        assertSame(ValueType.EPS, eps.getType());
        assertEquals(1.25, eps.getValue().getValue());
        assertEquals("USD", eps.getValue().getCurrency());
        assertEquals(List.of(QualifierList.FROM_CONTINUING_OPERATIONS, "Adjusted"), eps.getQualifierList());
        assertSame(ValueType.REVENUE, list.get(1).getType());
        assertNotNull(list.getTimeStamp());
        assertEquals(37, list.getTimeStamp().getTime() / 1000 % 60);
        assertTrue(list.toString().startsWith("timeStamp="), list.toString());
        assertTrue(list.toString().endsWith("\n{type=Revenue value=null period=null qualifierList=null}"), list.toString());
        // Without a TIMESTAMP child, the list's time stamp is null.
        assertNull(entry("<GUIDANCELIST>" + EPS + "</GUIDANCELIST>").getGuidanceList().getTimeStamp());
    }

    @Test
    void onlyANewerNonEmptyGuidanceListReplacesTheHeldOne() throws Exception {
        // The held list is stamped 19:09:37. The first merge brings one stamped a second earlier
        // and is refused. The second brings a newer list with no GUIDANCE and is refused too.
        CalendarEvent held = entry("<GUIDANCELIST>" + EPS + "<TIMESTAMP>2004-10-03T19:09:37.000Z</TIMESTAMP></GUIDANCELIST>");
        GuidanceList mine = held.getGuidanceList();
        held.mergeFrom(entry("<GUIDANCELIST>" + EPS + "<TIMESTAMP>2004-10-03T19:09:36.000Z</TIMESTAMP></GUIDANCELIST>"));
        assertSame(mine, held.getGuidanceList(), "an older list is not taken");
        held.mergeFrom(entry("<GUIDANCELIST><TIMESTAMP>2006-01-01T00:00:00.000Z</TIMESTAMP></GUIDANCELIST>"));
        assertSame(mine, held.getGuidanceList(), "an empty list is not taken");
        CalendarEvent newer = entry("<GUIDANCELIST>" + EPS + "<TIMESTAMP>2005-01-01T00:00:00.000Z</TIMESTAMP></GUIDANCELIST>");
        held.mergeFrom(newer);
        assertSame(newer.getGuidanceList(), held.getGuidanceList());
    }

    @Test
    void listsWithoutATimeStampAreReplacedByTheMergedOnes() throws Exception {
        // The held entry's actual and guidance lists carry no TIMESTAMP, so the stamped lists of
        // the other entry replace both of them.
        String actual = "<ACTUALLIST><ACTUAL><TYPE>eps</TYPE></ACTUAL>";
        CalendarEvent held = entry(actual + "</ACTUALLIST><GUIDANCELIST>" + EPS + "</GUIDANCELIST>");
        CalendarEvent other = entry(actual + "<TIMESTAMP>2005-01-01T00:00:00.000Z</TIMESTAMP></ACTUALLIST>"
                + "<GUIDANCELIST>" + EPS + "<TIMESTAMP>2005-01-01T00:00:00.000Z</TIMESTAMP></GUIDANCELIST>");
        held.mergeFrom(other);
        assertSame(other.getActualList(), held.getActualList());
        assertSame(other.getGuidanceList(), held.getGuidanceList());
    }
}
