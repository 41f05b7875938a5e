/*
 * Reads an ACTUALSLIST element into a list of FinancialValue entries plus one optional timestamp.
 * parse walks the child elements once in document order. Each ACTUAL becomes an entry via
 * FinancialValue.parse. A TIMESTAMP is read through ElementParser.parseDate with the shared UTC
 * format. Other children are ignored.
 */
package feature.calendars.content.data;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Actuals list
 * 
 * <pre>
 * &lt;ACTUALSLIST&gt;
 *      &lt;ACTUAL&gt;0.28&lt;/ACTUAL&gt;
 *      &lt;ACTUAL UNITS="GWh"&gt;125622&lt;/ACTUAL&gt;
 *      &lt;ACTUAL&gt;-0.04&lt;/ACTUAL&gt;
 *  &lt;TIMESTAMP&gt;2004-10-03T19:09:37.000Z&lt;/TIMESTAMP&gt;
 * &lt;/ACTUALSLIST&gt;
 * </pre>
 */
public class ActualList extends ArrayList<FinancialValue> {

    /**
     * Matches text like 2004-10-03T19:09:37.000Z. The quoted 'Z' is literal text, not a zone, so
     * the format is set to UTC.
     */
    private static final DateFormat TIMESTAMP_FORMAT = new jutils.TimeFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", twslaunch.jutils.TimeZoneUtils.UTC);
    /**
     * Stays null until a TIMESTAMP child is seen; when there are several, the last one wins.
     */
    private Date timeStamp;

    public Date getTimeStamp() {
        return timeStamp;
    }

    public static ActualList parse(Element e) {
        ActualList list = new ActualList();
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                String name = xe.getName();
                if (StringUtils.equal(name, "ACTUAL")) {
                    list.add(FinancialValue.parse(xe));
                } else if (StringUtils.equal(name, "TIMESTAMP")) {
                    list.timeStamp = ElementParser.parseDate(TIMESTAMP_FORMAT, xe);
                }
            }
        }
        return list;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        if (timeStamp != null) {
            b.append("timeStamp=");
            b.append(String.valueOf(timeStamp));
        }
        // A newline goes before a value only when something is already written, so the text has no
        // leading or trailing newline; with no timestamp and no values it is empty.
        for (FinancialValue value : this) {
            if (b.length() > 0)
                b.append('\n');
            b.append(value.toString());
        }
        return b.toString();
    }
}
