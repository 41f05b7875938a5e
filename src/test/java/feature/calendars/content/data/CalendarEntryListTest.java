package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;

import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** A calendar entry list read from the server: company, contact, security, split, IPO and actuals. */
class CalendarEntryListTest {

    private static EntryList list(String xml) throws Exception {
        return EntryList.parse(new SAXBuilder().build(new StringReader("<ENTRYLIST>" + xml + "</ENTRYLIST>")).getRootElement());
    }

    private static CalendarEvent entry(String xml) throws Exception {
        return (CalendarEvent) list("<E>" + xml + "</E>").get(0);
    }

    @Test
    void readsEntriesWithCompanyContactAndSecurity() throws Exception {
        EntryList l = list("<E><C>91668</C><CN>Microsoft</CN><CU>USD</CU><standard>TRUE</standard>"
                + "<CONTACT><name>Ann</name><EMAIL>a@x</EMAIL></CONTACT><SECURITY>"
                + "<SYMBOL SYMBOLTYPE='Public'><V V1='091668'>MSF</V></SYMBOL>"
                + "<COMPANY Id='77'>Microsoft Corporation</COMPANY></SECURITY></E><X/><E/>");

        assertEquals(2, l.size(), "only E children become entries");
        CalendarEvent e = (CalendarEvent) l.get(0);
        assertEquals("Microsoft", e.getCompanyName());
        assertEquals("91668", e.getCompanyCode());
        assertTrue(e.isStandard());
        assertEquals("Ann", e.getContact().getName());
        assertEquals("MSF", e.getSecurity().getSymbol().getText());
        assertEquals(77, e.getSecurity().getCompany().getId());
        CalendarEvent empty = (CalendarEvent) l.get(1);
        assertTrue(CompanyInfo.isEmpty(empty.getCompany()));
        assertTrue(empty.isEmpty());
    }

    @Test
    void readsSplitAndIpoOfTheEvent() throws Exception {
        EventDetail d = entry("<EVENT><SPLIT><SPLITRATIO>2.5</SPLITRATIO><DESCRIPTION>2 for 1</DESCRIPTION>"
                + "<RECORDDATE>20261216T120000Z</RECORDDATE><SECURITY><COMPANY Id='bad'>Co</COMPANY></SECURITY></SPLIT>"
                + "<IPO><NUMBEROFSHARES>1000</NUMBEROFSHARES><AMTOFFERINGSIZE>12.5</AMTOFFERINGSIZE>"
                + "<AMTEXPPRICEHIGH currencyCode='USD'>18</AMTEXPPRICEHIGH><EXCHANGE>NYSE</EXCHANGE>"
                + "<BUSINESSDESCRIPTION><DESCRIPTION>Widgets</DESCRIPTION></BUSINESSDESCRIPTION>"
                + "<LEADUNDERCOMPANY><NAME>Bank</NAME></LEADUNDERCOMPANY></IPO></EVENT>").getEvent();

        CorporateAction split = d.getIpo();
        assertEquals(2.5, split.getSplitRatio());
        assertEquals("2 for 1", split.getDescription());
        assertEquals("20261216 12:00:00", split.getRecordDate().formatValue());
        assertEquals(0, split.getSecurity().getCompany().getId(), "a bad id is logged and left 0");
        assertEquals("Co", split.getSecurity().getCompany().getText());
        IpoFiling ipo = d.getDividend();
        assertEquals(1000, ipo.getNumberOfShares());
        assertEquals(12.5, ipo.getOfferingSize());
        assertEquals("USD", ipo.getPriceHigh().getCurrency());
        assertEquals(18.0, ipo.getPriceHigh().getValue());
        assertEquals("Widgets", ipo.getBusinessDescription());
        assertEquals("Bank", ipo.getLeadUnderwriter().getName());
        EventDetail bad = entry("<EVENT><SPLIT><SPLITRATIO>n/a</SPLITRATIO></SPLIT><IPO/></EVENT>").getEvent();
        assertEquals(Double.MAX_VALUE, bad.getIpo().getSplitRatio());
        assertEquals(Double.MAX_VALUE, bad.getDividend().getOfferingSize());
    }

    @Test
    void actualsAreKeptInOrderAndOnlyANewerListReplacesThem() throws Exception {
        CalendarEvent held = entry("<ACTUALLIST><ACTUAL>0.28</ACTUAL><ACTUAL UNITS='GWh'>125622</ACTUAL>"
                + "<TIMESTAMP>2004-10-03T19:09:37.000Z</TIMESTAMP></ACTUALLIST>");
        ActualList mine = held.getActualList();
        assertEquals(2, mine.size());
        held.mergeFrom(entry("<ACTUALLIST><ACTUAL/><TIMESTAMP>2004-10-03T19:09:37.000Z</TIMESTAMP></ACTUALLIST>"));
        assertSame(mine, held.getActualList(), "an equally old list is not taken");
        held.mergeFrom(entry("<ACTUALLIST><TIMESTAMP>2005-01-01T00:00:00.000Z</TIMESTAMP></ACTUALLIST>"));
        assertSame(mine, held.getActualList(), "an empty list is not taken");
        CalendarEvent newer = entry("<ACTUALLIST><ACTUAL/><TIMESTAMP>2004-10-03T19:09:38.000Z</TIMESTAMP></ACTUALLIST>");
        held.mergeFrom(newer);
        assertSame(newer.getActualList(), held.getActualList());
        assertNull(entry("<ACTUALLIST><TIMESTAMP>late</TIMESTAMP></ACTUALLIST>").getActualList().getTimeStamp());
    }
}
