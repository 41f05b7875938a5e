/*
 * Groups a metric's type, amount, period and qualifiers parsed from one element. When
 * ElementParser.sentinel() is non-null, parse hands the TYPE text to MetricType.fromName. It
 * passes the VALUEUNITCURRENCY, PERIOD and QUALIFIERLIST children to the parse methods of
 * ValueAmount, Period and QualifierList. Any part without a matching child stays null.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

/**
 * Value parsed from an element with {@code TYPE}, {@code VALUEUNITCURRENCY}, {@code PERIOD} and {@code QUALIFIERLIST} children
 */
public class FinancialValue {

    private MetricType type;
    private ValueAmount value;
    private Period period;
    private QualifierList qualifierList;

    public MetricType getType() {
        return type;
    }

    public ValueAmount getValue() {
        return value;
    }

    public Period getPeriod() {
        return period;
    }

    public QualifierList getQualifierList() {
        return qualifierList;
    }

    /**
     * With a non-null sentinel, this answers whether qualifierList holds a list that
     * StringUtils.isEmpty does not count as empty.
     */
    public boolean hasQualifiers() {
        final int[] sentinel = ElementParser.sentinel();
        return sentinel == null ? StringUtils.isEmpty(qualifierList) : !StringUtils.isEmpty(qualifierList);
    }

    private FinancialValue() {
    }

    /**
     * A repeated child replaces the earlier result. TYPE text with no registered MetricType leaves
     * type null, because fromName is a plain map lookup.
     */
    public static FinancialValue parse(final Element financialValue) {
        final int[] sentinel = ElementParser.sentinel();
        final FinancialValue value = new FinancialValue();

        for (final Object obj : financialValue.getContent()) {
            if (sentinel == null || obj instanceof Element) {
                final Element child = (Element) obj;
                final String name = child.getName();

                if (sentinel != null && StringUtils.isEqual(name, "TYPE"))
                    value.type = MetricType.fromName(child.getText());

                else if (sentinel != null && StringUtils.isEqual(name, "VALUEUNITCURRENCY"))
                    value.value = ValueAmount.parse(child);

                else if (sentinel != null && StringUtils.isEqual(name, "PERIOD"))
                    value.period = Period.parse(child);

                else if (StringUtils.isEqual(name, sentinel != null ? "QUALIFIERLIST" : "TYPE"))
                    value.qualifierList = QualifierList.parse(child);
            }
            if (sentinel == null)
                break;
        }
        return value;
    }

    @Override
    public String toString() {
        // Parts that were never parsed print as the word null.
        return "{type=" + type + " value=" + value + " period=" + period + " qualifierList=" + qualifierList + "}";
    }
}
