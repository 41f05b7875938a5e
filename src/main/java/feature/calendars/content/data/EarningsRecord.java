/*
 * Turns one EARNINGSRECORD element into a record: parse reads its attributes, then walks the child
 * elements once, handing PERIOD to Period.parse and each FINANCIALVALUE to FinancialValue.parse.
 * Records come only from parse, since the constructor is private.
 */
package feature.calendars.content.data;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * One earnings statement
 *
 * <pre>
 * &lt;EARNINGSRECORD Type="Interim Statement" Latest="Yes" Year="2010"&gt;
 *     &lt;PERIOD periodType="Quarter" period="Q1" periodYear="2010"/&gt;
 *     &lt;FINANCIALVALUE&gt;...&lt;/FINANCIALVALUE&gt;
 * &lt;/EARNINGSRECORD&gt;
 * </pre>
 */
public class EarningsRecord {

    private String type;
    private boolean latest;
    private int year;
    private Period period;
    private final List<FinancialValue> values = new ArrayList<>();

    public String getType() {
        return type;
    }

    public boolean isLatest() {
        return latest;
    }

    public int getYear() {
        return year;
    }

    public Period getPeriod() {
        return period;
    }

    public List<FinancialValue> getValues() {
        return values;
    }

    private EarningsRecord() {
    }

    /**
     * A missing or non-numeric Year leaves 0. Values keep document order; other children are
     * ignored.
     */
    public static EarningsRecord parse(Element e) {
        EarningsRecord rec = new EarningsRecord();
        rec.type = e.getAttributeValue("Type");
        // The Latest flag is true only when the attribute is "Yes" in any casing; a missing or
        // other value gives false.
        rec.latest = StringUtils.equalsIgnoreCase(e.getAttributeValue("Latest"), "Yes");
        String year = e.getAttributeValue("Year");
        if (StringUtils.hasText(year)) {
            try {
                // Trimming lets " 2010 " parse to 2010.
                rec.year = Integer.parseInt(year.trim());
            } catch (NumberFormatException ex) {
                StringUtils.logWarning("Cannot parse earnings year: " + year);
            }
        }
        // JDOM's getContent also yields text and comment nodes, which the instanceof test skips.
        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                String name = xe.getName();
                // A second PERIOD child replaces the first, so the last one in the document wins.
                if (StringUtils.equal(name, "PERIOD")) {
                    rec.period = Period.parse(xe);
                } else if (StringUtils.equal(name, "FINANCIALVALUE")) {
                    rec.values.add(FinancialValue.parse(xe));
                }
            }
        }
        return rec;
    }

    @Override
    public String toString() {
        // A null period prints as "null".
        return "{type=" + type + " latest=" + latest + " year=" + year + " period=" + period + " values=" + values + "}";
    }
}
