/*
 * Holds a year and a zero-based month, counted as java.util.Calendar counts them, either parsed
 * from text such as 08/2010 or taken from the current time.
 */
package feature.calendars.content.data;

import java.util.Calendar;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Month/Year pair
 * 
 * <pre>
 * &lt;T&gt;08/2010&lt;/T&gt;
 * </pre>
 */
public class YearMonth {

    private int month;
    private int year;

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public static YearMonth parse(Element e) {
        final String SEPARATOR = "/";
        YearMonth ym = new YearMonth();

        String text = e.getText();
        int n = text.indexOf(SEPARATOR);
        if (n > 0) {
            String smonth = text.substring(0, n);
            String syear = text.substring(n + 1);
            try {
                // Subtracting one matches Calendar.MONTH, so 08/2010 gives month 7 and year 2010.
                // Without a slash after the first character both values stay 0, and if only the
                // year fails to parse the month is already set.
                ym.month = Integer.parseInt(smonth) - 1;
                ym.year = Integer.parseInt(syear);
            } catch (Exception ex) {
                StringUtils.warn("Cannot parse " + text + " as a month/year pair");
            }
        }

        return ym;
    }

    public static YearMonth now() {
        Calendar c = Calendar.getInstance();
        YearMonth ym = new YearMonth();
        ym.year = c.get(Calendar.YEAR);
        ym.month = c.get(Calendar.MONTH);
        return ym;
    }

    public int toKey() {
        // 08/2010 gives 2010 * 100 + 7 = 201007; for months 0 to 11 the keys sort in time order.
        return year * 100 + month;
    }

    public int monthsSince(YearMonth when) {
        // 02/2011 since 11/2010 is 1 * 12 + (1 - 10) = 3; the result is negative when when is
        // later.
        return (year - when.year) * 12 + (month - when.month);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("month=");
        b.append(month);
        b.append(" year=");
        b.append(year);
        return b.toString();
    }
}
