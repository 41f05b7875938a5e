package app.utils;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * The strike an option series names, parsed from its text such as "100.50". "*" stands for any
 * strike. toString gives the strike in plain form: "100.50" becomes "100.5", "*" is kept.
 */
public final class Strikes {

    /** The text of a series that takes any strike. */
    public static final String ANY_TEXT = "*";

    public static final Strikes ANY = new Strikes(null, ANY_TEXT);

    private final BigDecimal value;
    private final String text;

    private Strikes(BigDecimal value, String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * The strike the text names. "*" (or blank text) gives ANY; text that is not a number is kept
     * as it is.
     */
    public static Strikes of(String text) {
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty() || ANY_TEXT.equals(trimmed)) {
            return ANY;
        }
        try {
            return new Strikes(new BigDecimal(trimmed), trimmed);
        } catch (NumberFormatException e) {
            return new Strikes(null, trimmed);
        }
    }

    /** Whether any strike is taken. */
    public boolean isAny() {
        return this == ANY;
    }

    /** Whether the text named a number. */
    public boolean isNumeric() {
        return value != null;
    }

    /** The strike as a number; NaN when any strike is taken or the text is not a number. */
    public double doubleValue() {
        return value == null ? Double.NaN : value.doubleValue();
    }

    @Override
    public String toString() {
        if (value == null) {
            return text;
        }
        BigDecimal plain = value.stripTrailingZeros();
        // stripTrailingZeros turns 100 into 1E+2; a negative scale is set back to whole units
        if (plain.scale() < 0) {
            plain = plain.setScale(0);
        }
        return plain.toPlainString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Strikes)) {
            return false;
        }
        Strikes other = (Strikes) o;
        return value != null && other.value != null ? value.compareTo(other.value) == 0 : Objects.equals(text, other.text);
    }

    @Override
    public int hashCode() {
        return value != null ? Double.hashCode(value.doubleValue()) : Objects.hashCode(text);
    }
}
