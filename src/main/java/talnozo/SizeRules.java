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
    public boolean isFixed() {
        return fixed;
    }

    public Formatter getFormatter() {
        return formatter;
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

        public String format(Number size) {
            if (size == null) {
                return "";
            }
            if (size instanceof BigDecimal) {
                return format(((BigDecimal) size).doubleValue());
            }
            return format(size.doubleValue());
        }

        public String format(int size) {
            return format((double) size);
        }

        /** The size of an order for the contract; the contract's rules are those of this formatter. */
        public String format(jclient.Contract2 contract, Number size) {
            return format(size);
        }
    }
}
