/*
 * Holds a number parsed from text together with a unit suffix and renders it as a string using the
 * client's rounding setting. Text that does not parse is stored as Double.MAX_VALUE. Same-package
 * code reads the number through getValue, which turns that marker into zero in normal mode.
 * toString formats the stored value and suffix through the static format method.
 */
package jalrotor.base;

import jalrotor.AccountNames;

import jclient.ClientContext;

public final class FormattedValue {

    private final double value;
    private final String suffix;
    private final ClientContext settings;

    public FormattedValue(String value, String suffix, ClientContext settings) {
        this.value = parseValue(value);
        this.suffix = suffix;
        this.settings = settings;
    }

    /**
     * Rounds to the nearest long for whole-number display; in normal mode the unparsable marker
     * becomes Long.MAX_VALUE instead of going through Math.round.
     */
    private static final long toLongValue(double x) {
        boolean bypass = AccountPage.bypassMode();
        try {
            if (!bypass && x == Double.MAX_VALUE)
                return Long.MAX_VALUE;
        } catch (NumberFormatException e) {
            throw wrapException(e);
        }

        return Math.round(x);
    }

    private double doubleValue() {
        boolean normal = AccountPage.normalMode();
        try {
            // an unparsable value counts as zero
            if (normal && value == Double.MAX_VALUE)
                return 0.0D;
        } catch (NumberFormatException e) {
            throw wrapException(e);
        }

        return value;
    }

    /**
     * Returning Double.MAX_VALUE instead of throwing lets construction succeed for any text.
     */
    private final double parseValue(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    /**
     * This uses the raw field, not doubleValue, so the unparsable marker is not turned into zero
     * here.
     */
    @Override
    public String toString() {
        return format(settings, value, suffix);
    }

    /**
     * With rounding on, value 12.6 and suffix "USD" give the whole-number form of 13 followed by "
     * USD"; with rounding off the decimal form of 12.6 is used.
     */
    public static String format(ClientContext settings, double value, String suffix) {
        try {
            return settings.getConfig().isRoundingEnabled() ? AccountNames.formatWhole(toLongValue(value)) + " " +
                    suffix :
                    AccountNames.formatDecimal(value) + " " +
                            suffix;
        } catch (NumberFormatException e) {
            throw wrapException(e);
        }
    }

    static double getValue(FormattedValue fmtVal) {
        return fmtVal.doubleValue();
    }

    static String getSuffix(FormattedValue fmtVal) {
        return fmtVal.suffix;
    }

    /**
     * Hands back the same exception unchanged.
     */
    private static NumberFormatException wrapException(NumberFormatException e) {
        return e;
    }
}
