package jalrotor.fundsonhold;

import jalrotor.AccountNames;

/** Turns the funds-on-hold (DepositOnCreditHold) account value into the text its cell shows. */
public final class FundsOnHoldUtil {

    private FundsOnHoldUtil() {
    }

    /** The amount on hold as a money amount; empty when the value holds none. */
    public static String convert(String value) {
        double amount = FundsOnHoldParser.parse(value);
        return Double.isNaN(amount) ? "" : AccountNames.formatAmount(amount);
    }
}
