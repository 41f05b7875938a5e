package talnozo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * How the sizes of a contract go: the smallest increment a size steps by, the lot size, whether
 * the size is fixed, and how sizes are written (as many decimals as the increment has).
 */
public class SizeRules {
    /** Whole sizes in steps of one, lots of one. */
    public static final SizeRules DEFAULT = new SizeRules(Fraction.ONE, Fraction.ONE, false);

    private final Fraction increment;
    private final Fraction lotSize;
    private final boolean fixed;
    private final Formatter formatter;

    public SizeRules(Fraction increment, Fraction lotSize, boolean fixed) {
        this.increment = increment == null || !increment.isSet() ? Fraction.ONE : increment;
        this.lotSize = lotSize == null || !lotSize.isSet() ? Fraction.ONE : lotSize;
        this.fixed = fixed;
        this.formatter = new Formatter(this.increment.isWhole() ? 0 : this.increment.decimalDigits());
    }

    /** Rules of a contract traded in steps of minSize and lots of lotSize. */
    public static SizeRules of(double minSize, int lotSize) {
        Fraction inc = minSize > 0 ? new Fraction(minSize) : Fraction.ONE;
        return new SizeRules(inc, new Fraction(Math.max(1, lotSize)), false);
    }

    public Fraction getIncrement() {
        return increment;
    }

    public Fraction getLotSize() {
        return lotSize;
    }

    /** True when the size cannot be changed by the user. */
    /** The size an order starts with: one lot for an order sent to the server, one increment for display. */
    public jutils.Quantity getDefaultSize(jclient.order.CalculationIntent intent) {
        Fraction size = fixed || intent == null || intent.isTransmit() ? lotSize : increment;
        return jutils.Quantity.of(size.doubleValue());
    }

    /** The step between sizes for the intent: the lot when the size is sent or fixed, else the increment. */
    public jutils.Quantity getSizeIncrement(jclient.order.CalculationIntent intent) {
        return getDefaultSize(intent);
    }

    /** The size rounded toward zero to a whole number of increments. */
    public double roundSize(double size) {
        double inc = increment.doubleValue();
        if (inc <= 0 || Double.isNaN(size) || Double.isInfinite(size)) return size;
        double steps = Math.floor(Math.abs(size) / inc + 1e-9);
        return Math.copySign(steps * inc, size);
    }

    /** True when the size is a whole number of increments. */
    public boolean acceptsSize(jutils.Quantity size) {
        if (!jutils.Quantity.isValid(size)) return false;
        double steps = size.doubleValue() / increment.doubleValue();
        return Math.abs(steps - Math.rint(steps)) < 1e-9;
    }

    public boolean isFixed() {
        return fixed;
    }

    /** The smallest whole size: the increment rounded up, at least 1. */
    public int getMinQuantity() {
        return Math.max(1, (int) Math.ceil(increment.doubleValue() - 1e-9));
    }

    /** The largest size: one lot where the size is fixed, else unbounded (Integer.MAX_VALUE). */
    public int getMaxQuantity() {
        return fixed ? getStepQuantity() : Integer.MAX_VALUE;
    }

    /** The whole step sizes go by: the lot size, at least 1. */
    public int getStepQuantity() {
        return Math.max(1, lotSize.intValue());
    }

    /** How sizes under these rules are shown: as plain whole numbers, with no market data behind them. */
    public feature.market.ISizeDisplay getSizeDisplay() {
        return feature.market.NullSizeDisplay.INSTANCE;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    /** Decimals sizes are written with, from the increment. */
    public int getSizeDecimals() {
        return formatter.getDecimals();
    }

    /** Writes sizes with the decimals of the increment and grouped thousands. */
    public static final class Formatter {
        private final int decimals;

        Formatter(int decimals) {
            this.decimals = Math.max(0, decimals);
        }

        public int getDecimals() {
            return decimals;
        }

        public String format(double size) {
            if (Double.isNaN(size) || size == Double.MAX_VALUE) {
                return "";
            }
            DecimalFormat f = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
            f.setMinimumFractionDigits(0);
            f.setMaximumFractionDigits(decimals);
            return f.format(size);
        }

        /** The quantity with these decimals; an unset quantity gives an empty text. */
        public String formatQuantity(jutils.Quantity size) {
            return jutils.Quantity.isValid(size) ? format(size.doubleValue()) : "";
        }

        public String format(Number size) {
            if (size == null) {
                return "";
            }
            if (size instanceof BigDecimal) {
                return format(((BigDecimal) size).doubleValue());
            }
            return format(size.doubleValue());
        }

        /** A size given as decimal text; text that is not a number is returned as it is. */
        public String format(String size) {
            if (size == null || size.trim().isEmpty()) {
                return "";
            }
            try {
                return format(new BigDecimal(size.trim()));
            } catch (NumberFormatException e) {
                return size;
            }
        }

        public String format(int size) {
            return format((double) size);
        }

        public String format(Numeric size) {
            return size == null || !size.hasValue() ? "" : format(size.toDouble());
        }

        /** The size of an order for the contract; the contract's rules are those of this formatter. */
        public String format(jclient.Contract2 contract, Numeric size) {
            return format(size);
        }
    }
}
