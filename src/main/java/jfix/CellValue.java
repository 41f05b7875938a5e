package jfix;

/** A value of a report field together with the text a cell shows for it. */
public class CellValue {

    private final Object value;
    private final String displayValue;

    public CellValue(Object value, String displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }

    /** A value shown as its own text. */
    public static CellValue of(Object value) {
        return new CellValue(value, value == null ? null : String.valueOf(value));
    }

    public Object getValue() {
        return value;
    }

    /** The text shown in the cell; null when there is nothing to show. */
    public String getDisplayValue() {
        return displayValue;
    }

    @Override
    public String toString() {
        return displayValue == null ? "" : displayValue;
    }
}
