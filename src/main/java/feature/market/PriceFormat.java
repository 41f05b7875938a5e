package feature.market;

import java.math.BigDecimal;
import java.math.RoundingMode;

import jutils.StringUtils;

/**
 * How the prices of a contract are shown: as plain decimals with a number of places, or scaled by
 * a factor first (see ScaledPriceFormat).
 */
public class PriceFormat {

    /** The kind of a price format. */
    public enum Mode {
        /** Prices are shown as they are. */
        DECIMAL,
        /** Prices are multiplied by a factor before they are shown. */
        SCALED;

        public boolean isScaled() {
            return this == SCALED;
        }
    }

    /** Plain decimals with two places. */
    public static final PriceFormat DEFAULT = new PriceFormat(Mode.DECIMAL, 2);

    private final Mode mode;
    private final int decimals;

    public PriceFormat(Mode mode, int decimals) {
        this.mode = mode != null ? mode : Mode.DECIMAL;
        this.decimals = Math.max(0, decimals);
    }

    public Mode getMode() {
        return mode;
    }

    /** The number of decimal places shown. */
    public int getDecimals() {
        return decimals;
    }

    /** The price as shown; an unknown price gives the empty string. */
    public String format(double price) {
        if (!StringUtils.isValid(price)) {
            return "";
        }
        return BigDecimal.valueOf(price).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
