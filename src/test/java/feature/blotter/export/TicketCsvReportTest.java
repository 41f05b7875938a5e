package feature.blotter.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** The ticket report made from a blotter CSV export: its tickets as XML and the buy, sell and total summary. */
class TicketCsvReportTest {

    private static final String HEADER = String.join(",", Tags.SIDE.displayName(), "# " + Tags.COMMENT.displayName(),
            Tags.QUANTITY.displayName(), Tags.PRICE.displayName(), Tags.FILL_QTY.displayName(), Tags.AVG_PRICE.displayName());

    private static CsvTicketFile file(String... tickets) {
        return new CsvTicketFile("Tickets\n" + HEADER + ",\n" + String.join("\r\n", tickets) + "\n \n");
    }

    /** The values of the summary rows, row by row, in the order written. */
    private static List<String> summaryValues(CsvTicketFile file) {
        StringBuilder xml = new StringBuilder();
        ExecutionSummary.writeRows(new ExecutionSummary(file), xml, "");
        List<String> values = new ArrayList<>();
        Matcher m = Pattern.compile("<([^/>]+)>([^<]*)</\\1>").matcher(xml);
        while (m.find()) {
            values.add(m.group(2));
        }
        return values;
    }

    @Test
    void summaryAddsUpEachSideAndBoth() {
        CsvTicketFile file = file("1,first,100,10,60,10.5,", "2,,50,20,,20.25", "3,alt,10,1,1,1");
        assertEquals(List.of("1", "1", "100", "10", "60", "10.50",
                "2", "2", "60", "21", "1", "21.25", // an alternate side code counts as a sell
                "TOTAL", "3", "160", "31", "61", "31.75"), summaryValues(file));
        assertEquals("Tickets", CsvTicketFile.titleOf(file));
    }

    @Test
    void ticketsAreWrittenUnderTheirHeaderNamesEscaped() {
        StringBuilder xml = new StringBuilder();
        CsvTicketFile.writeRows(file("1,fish & <chips>,5,2,5,2"), xml, "");
        String[] tags = ColumnIndexes.getXmlNames();
        assertTrue(tags[1].startsWith("Num_"), tags[1]);
        assertTrue(xml.indexOf("<" + tags[1] + ">fish &amp; &lt;chips&gt;</" + tags[1] + ">") > 0, xml.toString());
        assertTrue(xml.indexOf("<" + tags[2] + ">5</" + tags[2] + ">") > 0, xml.toString());
    }

    @Test
    void exportWithoutTicketsOrWithBrokenLinesIsRefused() {
        assertThrows(RuntimeException.class, () -> new CsvTicketFile("Tickets\n" + HEADER + "\n"));
        assertThrows(RuntimeException.class, () -> file("1,short,5"));
    }
}
