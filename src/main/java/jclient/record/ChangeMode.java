package jclient.record;

/**
 * How a price change is written: as an amount or a percentage, with or without a plus sign.
 */
public enum ChangeMode {
    /** The amount, a minus sign only when negative. */
    ABSOLUTE,
    /** The amount with its sign, plus included. */
    ABSOLUTE_DEFAULT_SIGN,
    /** The percentage, a minus sign only when negative. */
    PERCENT,
    /** The percentage with its sign, plus included. */
    PERCENT_WITH_SIGN;

    public boolean isPercent() {
        return this == PERCENT || this == PERCENT_WITH_SIGN;
    }

    /** Writes the change in this mode, e.g. "+1.25%" or "-0.50". */
    public String format( double change) {
        if ( Double.isNaN( change)) {
            return "";
        }
        String sign = change > 0 && (this == ABSOLUTE_DEFAULT_SIGN || this == PERCENT_WITH_SIGN) ? "+" : "";
        return sign + String.format( "%.2f", change) + (isPercent() ? "%" : "");
    }
}
