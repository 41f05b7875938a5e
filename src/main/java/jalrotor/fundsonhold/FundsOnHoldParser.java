package jalrotor.fundsonhold;

import jutils.StringUtils;

/**
 * Reads the funds-on-hold (DepositOnCreditHold) account value: an amount like the other account
 * values.
 */
public final class FundsOnHoldParser {

    private FundsOnHoldParser() {
    }

    /** The amount on hold; NaN when the value holds none. */
    public static double parse(String value) {
        if (StringUtils.isEmpty(value)) {
            return Double.NaN;
        }
        double amount = StringUtils.parseAmount(value);
        return StringUtils.isValid(amount) ? amount : Double.NaN;
    }
}
