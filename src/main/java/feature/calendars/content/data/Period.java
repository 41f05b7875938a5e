/*
 * Reads a PERIOD element's attributes into a period type, a quarter and years. parse first
 * resolves periodType through PeriodType2.fromName, then fills fields by type. A quarter takes its
 * quarter from period and its year from periodYear. A year takes period as the value of both year
 * and periodYear. A missing or unrecognized type leaves every field unset.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Period, read from the periodType, period and periodYear attributes
 * 
 * <pre>
 * &lt;PERIOD periodType="Quarter" period="Q1" periodYear="2010"/&gt;
 * 
 * &lt;PERIOD periodType="Year" period="2010"/&gt;
 * </pre>
 */
public class Period {

    private PeriodType2 type;
    private int year;
    private Quarter quarter;
    /**
     * For a quarter this is the only year set, and year stays 0: periodType="Quarter" period="Q1"
     * periodYear="2010" gives Q1 with periodYear 2010 and year 0.
     */
    private int periodYear;

    public PeriodType2 getType() {
        return type;
    }

    public int getPeriodYear() {
        return periodYear;
    }

    public int getYear() {
        return year;
    }

    public Quarter getQuarter() {
        return quarter;
    }

    private Period() {
    }

    public static Period parse(Element e) {
        Period p = new Period();
        // extract data
        String t = e.getAttributeValue("periodType");
        if (StringUtils.hasText(t))
            p.type = PeriodType2.fromName(t);
        if (PeriodType2.QUARTER.equals(p.type)) {
            p.quarter = Quarter.fromName(e.getAttributeValue("period"));
            String s = e.getAttributeValue("periodYear");
            if (StringUtils.hasText(s)) {
                try {
                    p.periodYear = Integer.parseInt(s);
                } catch (NumberFormatException ex) {
                    StringUtils.warn("Cannot parse PERIODYEAR as int: " + s);
                }
            }
        }
        if (PeriodType2.YEAR.equals(p.type)) {
            String s = e.getAttributeValue("period");
            if (StringUtils.hasText(s)) {
                try {
                    p.periodYear = Integer.parseInt(s);
                    p.year = p.periodYear;
                } catch (NumberFormatException ex) {
                    StringUtils.warn("Cannot parse PERIODYEAR as int: " + s);
                }
            }
        }
        return p;
    }

    @Override
    public String toString() {
        return "type=" + type + " year=" + year + " quarter=" + quarter + " periodYear=" + periodYear;
    }
}
