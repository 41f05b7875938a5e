package talnozo;

/**
 * How the fractional part of a size is shown: not at all, only the digits that are not zero, or
 * all digits of the size's precision.
 */
public enum JMarketRule$SizeFormattingMode
{
    HIDE_FRACTIONS,
    SHOW_ONLY_SIGNIFICANT_FRACTIONS,
    SHOW_ALL_FRACTIONS;

    /** The size as text in this mode, with at most the given decimals. */
    public String format(double size, int decimals)
    {
        if (Double.isNaN(size) || Double.isInfinite(size) || size == Double.MAX_VALUE)
        {
            return "";
        }
        java.math.BigDecimal v = java.math.BigDecimal.valueOf(size);
        switch (this)
        {
            case HIDE_FRACTIONS:
                return v.setScale(0, java.math.RoundingMode.DOWN).toPlainString();
            case SHOW_ONLY_SIGNIFICANT_FRACTIONS:
                return v.setScale(Math.max(0, decimals), java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            default:
                return v.setScale(Math.max(0, decimals), java.math.RoundingMode.HALF_UP).toPlainString();
        }
    }
}
