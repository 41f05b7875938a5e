package jutils;

import java.math.RoundingMode;

/**
 * Formats quantities (sizes, amounts) as text with a configurable number of fraction digits,
 * grouping and rounding.
 */
public interface QuantityFormat {

    void setMaximumFractionDigits(int digits);

    void setMinimumFractionDigits(int digits);

    void setGroupingUsed(boolean grouping);

    void setRoundingMode(RoundingMode mode);

    /** The quantity as text; an unset quantity gives an empty text. */
    String format(Quantity quantity);
}
