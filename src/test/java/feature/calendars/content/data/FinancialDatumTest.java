package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** A calendar event's financial figures read from the server's short tags. */
class FinancialDatumTest {

    @Test
    void readsFiguresAndLeavesAbsentOnesUnset() throws Exception {
        Element e = new SAXBuilder().build(new StringReader(
                "<D><T>1765670400</T><I>4</I><N>EPS</N><A>1.25</A><PR>0.9</PR><EH>1.4</EH><U> USD </U><X>7</X></D>"))
                .getRootElement();

        FinancialDatum d = FinancialDatum.parse(e);

        assertEquals(1765670400L, d.getTimestamp());
        assertEquals(4, d.getId());
        assertEquals("EPS", d.getName());
        assertEquals(1.25, d.getActual());
        assertEquals(0.9, d.getPrevious());
        assertEquals(1.4, d.getEstimatedHigh());
        assertEquals("USD", d.getUnit());
        assertEquals(Double.MAX_VALUE, d.getEstimated());
        assertEquals(0, d.getSuspect());
    }
}
