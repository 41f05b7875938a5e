/*
 * Builds a list of EarningsRecord objects from an EARNINGS element, one per EARNINGSRECORD child
 * in document order via EarningsRecord.parse. Other children are ignored, and the record
 * attributes are left to that parser.
 */
package feature.calendars.content.data;

import java.util.ArrayList;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * List of earnings records
 * 
 * <pre>
 * &lt;EARNINGS&gt;
 *     &lt;EARNINGSRECORD Type="Interim Statement" Latest="Yes" Year="2010"&gt;
 *         . . .
 *     &lt;/EARNINGSRECORD&gt;
 *     ...
 * &lt;/EARNINGS&gt;
 * </pre>
 * 
 * 
 */
public class Earnings extends ArrayList<EarningsRecord> {

    private Earnings() {
    }

    public static Earnings parse(Element e) {
        Earnings list = new Earnings();
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                if (StringUtils.equal(xe.getName(), "EARNINGSRECORD"))
                    list.add(EarningsRecord.parse(xe));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Each record's text ends with a newline; an empty list yields an empty string.
        for (EarningsRecord erec : this) {
            b.append(erec.toString());
            b.append('\n');
        }
        return b.toString();
    }
}
