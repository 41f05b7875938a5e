package feature.models.checkbalance;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Helpers shared by the model balance checks: the session they run in, their log and the ratio
 * arithmetic, where Double.MAX_VALUE stands for no value yet.
 */
final class CheckBalanceUtils {
    private CheckBalanceUtils() {
    }

    /** The session the checks run in. */
    static ClientContext getContext() {
        return ClientContext.instance();
    }

    /**
     * Logs a message of the balance check; the format is applied only when arguments are given, so
     * a message containing '%' and no arguments is logged as it is.
     */
    static void log(String format, Object[] args) {
        String text = args == null || args.length == 0 ? format : String.format(format, args);
        StringUtils.log("CheckBalance: " + text);
    }

    /** The larger of the two ratios; NaN gives way to the other value. */
    static double max(double a, double b) {
        if (Double.isNaN(a)) {
            return b;
        }
        if (Double.isNaN(b)) {
            return a;
        }
        return Math.max(a, b);
    }

    /** The smaller of the two ratios; NaN gives way to the other value. */
    static double min(double a, double b) {
        return BalanceMath.min(a, b);
    }
}
