package jutils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A quantity format over a decimal format of a locale; the quantity's exact decimal value is
 * formatted, so no fraction is lost to binary rounding.
 */
public class DecimalQuantityFormat implements QuantityFormat {

    private final DecimalFormat format;

    public DecimalQuantityFormat(Locale locale) {
        format = new DecimalFormat("#,##0.########", DecimalFormatSymbols.getInstance(locale == null ? Locale.US : locale));
    }

    @Override
    public void setMaximumFractionDigits(int digits) {
        format.setMaximumFractionDigits(digits);
    }

    @Override
    public void setMinimumFractionDigits(int digits) {
        format.setMinimumFractionDigits(digits);
    }

    @Override
    public void setGroupingUsed(boolean grouping) {
        format.setGroupingUsed(grouping);
    }

    @Override
    public void setRoundingMode(RoundingMode mode) {
        format.setRoundingMode(mode);
    }

    @Override
    public String format(Quantity quantity) {
        BigDecimal value = quantity == null ? null : quantity.toBigDecimal();
        return value == null ? "" : format.format(value);
    }
}
