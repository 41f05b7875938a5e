/*
 * Reads an amount element into a currency, units and up to three numbers. parse takes currencyCode
 * and units from the element's own attributes. It then scans the children once, reading VALUE,
 * HIGHVALUE and LOWVALUE through ElementParser.parseDouble. Other children are ignored, and a
 * repeated child overwrites the earlier one.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Value amount with currency and units, read from the VALUE, HIGHVALUE and
 * LOWVALUE children; a missing value stays Double.MAX_VALUE
 */
public class ValueAmount {

    private String currency;
    /**
     * Double.MAX_VALUE marks a child that was not present, so a real 0.0 stays distinct from an
     * absent value; each of the three numbers is checked against it on its own.
     */
    private double value = Double.MAX_VALUE;
    private double highValue = Double.MAX_VALUE;
    private double lowValue = Double.MAX_VALUE;
    private String units;

    public String getCurrency() {
        return currency;
    }

    public double getValue() {
        return value;
    }

    public double getHighValue() {
        return highValue;
    }

    public double getLowValue() {
        return lowValue;
    }

    public String getUnits() {
        return units;
    }

    private ValueAmount() {
    }

    public static ValueAmount parse(Element e) {

        ValueAmount va = new ValueAmount();
        // These attribute names are lower camel case, unlike the upper-case child element names; a
        // missing attribute leaves its field null.
        va.currency = e.getAttributeValue("currencyCode");
        va.units = e.getAttributeValue("units");

        for (Object x : e.getContent()) {
            if (x instanceof Element) {
                Element xe = (Element) x;
                String name = xe.getName();
                if (StringUtils.equal(name, "VALUE")) {
                    va.value = ElementParser.parseDouble(xe);
                } else if (StringUtils.equal(name, "HIGHVALUE")) {
                    va.highValue = ElementParser.parseDouble(xe);
                } else if (StringUtils.equal(name, "LOWVALUE")) {
                    va.lowValue = ElementParser.parseDouble(xe);
                }
            }
        }
        return va;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("currency=");
        b.append(currency);
        b.append(" units=");
        b.append(units);
        b.append(" value=");
        b.append(value);
        b.append(" highValue=");
        b.append(highValue);
        b.append(" lowValue=");
        b.append(lowValue);
        return b.toString();
    }
}
