/*
 * Checks that each FINANCIALVALUE in an earnings record gets a MetricType from its TYPE text.
 * Matching ignores case and surrounding spaces, and toString prints the constant's upper-case
 * name. A name that is not known, an empty TYPE and a missing TYPE all leave the type null, as
 * does MetricType.fromName(null).
 */
package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** The values of an earnings record report which metric (revenue, EPS, FFO) they are. */
class MetricTypeTest {

    /**
     * Puts the given FINANCIALVALUE elements into one earnings record of an entry and returns that
     * record's values in order.
     */
    private static List<FinancialValue> values(String types) throws Exception {
        String xml = "<E><EARNINGS><EARNINGSRECORD Year='2010'>" + types + "</EARNINGSRECORD></EARNINGS></E>";
        Element e = new SAXBuilder().build(new StringReader(xml)).getRootElement();
        return CalendarEvent.fromElement(e).getEarnings().get(0).getValues();
    }

    private static String value(String type) {
        return "<FINANCIALVALUE><TYPE>" + type + "</TYPE></FINANCIALVALUE>";
    }

    @Test
    void anEarningsValueNamesItsMetricWhateverTheCaseOrSpacing() throws Exception {
        // "Revenue", " eps " and "ffo" map to REVENUE, EPS and FFO, each returned as the shared
        // enum constant.
        List<FinancialValue> list = values(value("Revenue") + value(" eps ") + value("ffo"));
        assertSame(MetricType.REVENUE, list.get(0).getType());
        assertSame(MetricType.EPS, list.get(1).getType());
        assertSame(MetricType.FFO, list.get(2).getType());
        assertEquals("EPS", list.get(1).getType().toString());
    }

    @Test
    void anUnknownOrMissingMetricLeavesTheTypeEmpty() throws Exception {
        // "Dividend" is not a metric, the empty TYPE has no name, and the last element has no TYPE
        // child at all.
        List<FinancialValue> list = values(value("Dividend") + value("") + "<FINANCIALVALUE/>");
        assertNull(list.get(0).getType());
        assertNull(list.get(1).getType());
        assertNull(list.get(2).getType());
        assertNull(MetricType.fromName(null));
    }
}
