package feature.calendars.content.data;

import org.jdom.Element;

import jutils.StringUtils;

/**
 * The headline of an economic indicator release read from the ECONOMICHEADLINE element: its
 * text, the indicator it reports, the country and the period it covers. A field without its child
 * stays null.
 */
public class EconomicHeadline {

    private String headline;
    private String indicator;
    private String country;
    private String period;
    private DateTimeValue dateInfo;

    private EconomicHeadline() {
    }

    public String getHeadline() {
        return headline;
    }

    public String getIndicator() {
        return indicator;
    }

    public String getCountry() {
        return country;
    }

    public String getPeriod() {
        return period;
    }

    /** When the figure is released; null when the element has no DATETIME child. */
    public DateTimeValue getDateInfo() {
        return dateInfo;
    }

    /** Child names match ignoring case; an element without children gives its own text as headline. */
    public static EconomicHeadline parse(final Element element) {
        final EconomicHeadline result = new EconomicHeadline();
        for (final Object content : element.getContent()) {
            if (content instanceof Element) {
                final Element child = (Element) content;
                final String childName = child.getName();
                if (StringUtils.equalsIgnoreCase(childName, "HEADLINE") || StringUtils.equalsIgnoreCase(childName, "TEXT")) {
                    result.headline = child.getText();
                } else if (StringUtils.equalsIgnoreCase(childName, "INDICATOR")) {
                    result.indicator = child.getText();
                } else if (StringUtils.equalsIgnoreCase(childName, "COUNTRY")) {
                    result.country = child.getText();
                } else if (StringUtils.equalsIgnoreCase(childName, "PERIOD")) {
                    result.period = child.getText();
                } else if (StringUtils.equalsIgnoreCase(childName, "DATETIME") || StringUtils.equalsIgnoreCase(childName, "DATE")) {
                    result.dateInfo = DateTimeValue.parse(child);
                }
            }
        }
        if (result.headline == null) {
            result.headline = element.getTextTrim();
        }
        return result;
    }

    @Override
    public String toString() {
        return headline;
    }
}
