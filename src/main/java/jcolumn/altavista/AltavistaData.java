package jcolumn.altavista;

import java.util.Objects;

/**
 * One value of the fund research data as received, with the type that says how it is shown.
 */
public class AltavistaData {

    private final String value;
    private final AltavistaDataType type;

    public AltavistaData(String value, AltavistaDataType type) {
        this.value = value == null ? "" : value;
        this.type = type == null ? AltavistaDataType.TEXT : type;
    }

    /** Whether there is no data, or no value in it. */
    public static boolean isNull(AltavistaData data) {
        return data == null || data.value.isEmpty();
    }

    /** The value as received. */
    public String getValue() {
        return value;
    }

    public AltavistaDataType getType() {
        return type;
    }

    /** The value as shown. */
    public String getText() {
        return type.format(value);
    }

    /** The value as a number, or Double.MAX_VALUE when it is not one, so it sorts last. */
    public double getNumericValue() {
        double v = type.parse(value);
        return Double.isNaN(v) ? Double.MAX_VALUE : v;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AltavistaData && ((AltavistaData) o).value.equals(value) && ((AltavistaData) o).type == type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, type);
    }

    @Override
    public String toString() {
        return getText();
    }
}
