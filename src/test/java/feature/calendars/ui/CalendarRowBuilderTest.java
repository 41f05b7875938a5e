package feature.calendars.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

import feature.calendars.content.CalendarType;
import feature.calendars.content.data.CalendarEvent;

/** Building a calendar table's rows: empty section headers go, and counted-only days get one summary row. */
class CalendarRowBuilderTest {

    private static final class Summary extends CalendarRow {
        final String title;
        Summary(String title) { super(null); this.title = title; }
    }

    private static CalendarRowBuilder<CalendarRow> builder(CalendarType type, boolean generic) {
        CalendarContainer container = new CalendarContainer(type, generic);
        CalendarModel<CalendarRow> model = new CalendarModel<CalendarRow>() {
            public CalendarContainer getContainer() { return container; }
            public int compare(CalendarRow a, CalendarRow b) { return 0; }
        };
        return new CalendarRowBuilder<CalendarRow>(model) {
            protected CalendarRow createRow(CalendarContainer c, String title, String description) {
                return new Summary(title);
            }
        };
    }

    private static EventRow event(String startType) {
        Element start = new Element("STARTDATE").setText("20240301T120000Z");
        start.setAttribute("Type", startType);
        Element root = new Element("R").addContent(new Element("EVENT").addContent(start));
        return new EventRow(CalendarEvent.fromElement(root));
    }

    @Test
    void headersWithoutRowsAreDropped() {
        CalendarRowBuilder<CalendarRow> b = builder(CalendarType.CORPORATE_EVENTS, false);
        SectionRow pre = new SectionRow(CalendarSectionType.PREOPEN);
        SectionRow post = new SectionRow(CalendarSectionType.POSTCLOSE);
        SectionRow unknown = new SectionRow(CalendarSectionType.UNKNOWN);
        EventRow beforeOpen = event("BMO");
        EventRow noTime = event("TAS");
        for (CalendarRow r : List.of(pre, beforeOpen, post, unknown, noTime))
            b.addRow(r);
        assertEquals(List.of(pre, beforeOpen, unknown, noTime), b.getRows(), "only the after-close header has no rows");
    }

    @Test
    void countedOnlyDayShowsOneSummaryRowWithTheCount() {
        CalendarRowBuilder<CalendarRow> many = builder(CalendarType.ECONOMIC_EVENTS, false);
        many.addRow(new SectionRow(CalendarSectionType.PREOPEN));
        for (int i = 0; i < 3; i++)
            many.incrementCount(null);
        List<CalendarRow> rows = many.getRows();
        assertEquals(1, rows.size(), "the summary replaces everything");
        String manyTitle = ((Summary) rows.get(0)).title;
        assertTrue(manyTitle.contains("3"), manyTitle);

        CalendarRowBuilder<CalendarRow> one = builder(CalendarType.ECONOMIC_EVENTS, false);
        one.incrementCount(null);
        CalendarRowBuilder<CalendarRow> generic = builder(CalendarType.ECONOMIC_EVENTS, true);
        generic.incrementCount(null);
        generic.incrementCount(null);
        String oneTitle = ((Summary) one.getRows().get(0)).title;
        String genericTitle = ((Summary) generic.getRows().get(0)).title;
        assertTrue(!oneTitle.equals(manyTitle) && !genericTitle.equals(manyTitle), "singular and generic wordings differ");
    }

    @Test
    void realRowsWinOverTheCount() {
        CalendarRowBuilder<CalendarRow> b = builder(CalendarType.CORPORATE_EVENTS, false);
        EventRow afterClose = event("AMC");
        b.addRow(afterClose);
        b.incrementCount(afterClose);
        assertEquals(List.of(afterClose), b.getRows());
    }
}
