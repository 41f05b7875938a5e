package feature.quotedetails.model;

import feature.json.JsonField;
import feature.multifetcher.ColumnValue;

import jutils.StringUtils;

/**
 * One data point of a scan result: its label, numeric value and optional description.
 */
public class QuoteValue {

    @JsonField(name = "label")
    private String label;

    @JsonField(name = "value")
    private double value;

    @JsonField(name = "description")
    private String description;

    public QuoteValue() {
        super();
    }

    public QuoteValue(String label, double value, String description) {
        this.label = label;
        this.value = value;
        this.description = description;
    }

    /**
     * A column value's formatted text becomes the label and its raw number the value; an invalid
     * column value gets no label.
     */
    public QuoteValue(ColumnValue columnValue) {
        this(columnValue.isValid() ? columnValue.getSymbol() : null, columnValue.getThreshold(), null);
    }

    public String getLabel() {
        return label;
    }

    public double getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /** The label, or the no-value text when there is none. */
    public String getDisplayValue() {
        return StringUtils.isEmpty(label) ? StringUtils.NO_VALUE : label;
    }

    public static String labelOf(QuoteValue point) {
        return point == null ? null : point.label;
    }

    /** The description when there is one, else the label. */
    public static String nameOf(QuoteValue point) {
        if (point == null) {
            return null;
        }
        return StringUtils.isEmpty(point.description) ? point.label : point.description;
    }

    public static Double valueOf(QuoteValue point) {
        return point == null ? null : point.value;
    }

    @Override
    public String toString() {
        return getDisplayValue();
    }
}
