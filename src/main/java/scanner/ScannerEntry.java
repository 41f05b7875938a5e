package scanner;

import java.util.Objects;

/**
 * What a market statistics scan reports for one row: a description of the instrument's entry and
 * the scanned value as text, with what the value cell's colouring is based on. The style value is
 * the number behind the text (e.g. a change in percent); the style type says how it colours the
 * cell.
 */
public final class ScannerEntry {

    /** The cell keeps its default colours. */
    public static final int STYLE_NONE = 0;
    /** Positive style values show as gains, negative ones as losses. */
    public static final int STYLE_SIGN = 1;
    /** The cell is highlighted whenever the style value is valid. */
    public static final int STYLE_HIGHLIGHT = 2;

    private final String description;
    private final String value;
    private final double styleValue;
    private final int styleType;

    public ScannerEntry(String description, String value) {
        this(description, value, Double.NaN, STYLE_NONE);
    }

    public ScannerEntry(String description, String value, double styleValue, int styleType) {
        this.description = description == null ? "" : description;
        this.value = value == null ? "" : value;
        this.styleValue = styleValue;
        this.styleType = styleType;
    }

    /** A signed entry: the value's text with the number it stands for, coloured by its sign. */
    public static ScannerEntry signed(String description, String value, double number) {
        return new ScannerEntry(description, value, number, STYLE_SIGN);
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    /** The number the colouring is based on; NaN when there is none. */
    public double getStyleValue() {
        return styleValue;
    }

    /** One of STYLE_NONE, STYLE_SIGN and STYLE_HIGHLIGHT. */
    public int getStyleType() {
        return Double.isNaN(styleValue) ? STYLE_NONE : styleType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ScannerEntry)) {
            return false;
        }
        ScannerEntry other = (ScannerEntry) o;
        return description.equals(other.description) && value.equals(other.value)
                && Double.compare(styleValue, other.styleValue) == 0 && styleType == other.styleType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(description, value, styleValue, styleType);
    }

    @Override
    public String toString() {
        return description + ": " + value;
    }
}
