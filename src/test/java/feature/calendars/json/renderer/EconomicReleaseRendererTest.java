package feature.calendars.json.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.json.h;
import org.junit.jupiter.api.Test;

import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.shared.meta.CalendarMetaColumns;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;
import feature.calendars.unified.CalendarEvent;
import trader.common.tag.Tags;

/** The markdown an economic release is shown as: a value table per released figure, then its text sections and charts. */
class EconomicReleaseRendererTest {

    private final EconomicReleaseRenderer renderer = new EconomicReleaseRenderer(null, "default", ZoneId.of("America/New_York"));

    private static final CalendarMetaEvent RELEASE = meta("released_for", "values", "highlights", "definition", "chart_1", "chart_2");

    private static CalendarMetaEvent meta(String... keys) {
        CalendarMetaColumns columns = new CalendarMetaColumns();
        for (String key : keys) {
            columns.add(new CalendarMetaField(key, key, "", "string", "", "", "", true, false, false, "", true, false, "", false));
        }
        return new CalendarMetaEvent("economic", "Economic", "", columns, new CalendarMetaColumns());
    }

    /** An event whose data fields are the given JSON members. */
    private static CalendarEvent event(String data) {
        h json = new h("{\"date\":\"2035-03-05\",\"source_id\":\"DJN\",\"data\":{\"country\":\"US\"," + data + "}}");
        return new CalendarEvent(7, "CPI", "CPI", new CalendarEventMessage(0, json), RELEASE, null);
    }

    @Test
    void eachFigureGetsATableOfTheValuesItHasInAFixedOrder() {
        String out = renderer.renderTable(RELEASE, event("\"released_for\":\"May\",\"values\":["
                + "{\"value_name\":\"CPI\",\"previous\":\"0.5%\",\"actual\":\"0.3%\",\"consensus_high\":\"0.4%\",\"consensus\":\"0.2%\",\"consensus_low\":\"0.1%\"},"
                + "{\"value_name\":\"Core\",\"revised\":\"a|b\",\"consensus_low\":\"0.1%\"}]"));
        String day = LocalDate.of(2035, 3, 5).format(DateTimeFormatter.ofPattern("MMMM dd, yyyy"));
        assertEquals("### US - \n-- " + day + " --\n\nRelease For May\n"
                + "\n#### CPI\n|   |   |\r| *Consensus* | 0.2% |\r| *Consensus Range* | 0.1% - 0.4% |\r| *Actual* | 0.3% |\r| *Previous* | 0.5% |\r\n\n"
                + "\n#### Core\n|   |   |\r| *Revised* | a\\|b |\r\n\n" // no range with one end only
                + "-- " + Tags.LC.text() + ": DJN --", out);

        String bare = renderer.renderTable(RELEASE, event("\"released_for\":\"\""));
        assertFalse(bare.contains("Release For") || bare.contains("####"), bare);
    }

    @Test
    void sectionsTurnTheirMarkupIntoMarkdownAndChartsAreEmbedded() {
        String out = renderer.renderTable(RELEASE, event("\"highlights\":\"Prices -- <b>rose</b><br>See <a href=\\\"http://x.test/r\\\" target=\\\"_blank\\\">Report</a><u></u>\","
                + "\"definition\":\"<u></u>\",\"chart_1\":\"QUJD\",\"chart_2\":\"\""));
        assertTrue(out.contains("#### Highlights\nPrices \u2014 **rose**\n\nSee [Report](http://x.test/r)\n\n"), out);
        assertFalse(out.contains("Definition"), out); // markup only: no section
        assertTrue(out.contains("\n\n![chart_1.png](data:image/png;base64,QUJD)"), out);
        assertFalse(out.contains("chart_2"), out);
    }
}
