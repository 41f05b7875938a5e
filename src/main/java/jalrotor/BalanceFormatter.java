package jalrotor;

import jutils.StringUtils;

/**
 * Writes the text of one field of an account balance, as the server sent it, optionally followed
 * by the balance's currency.
 */
public final class BalanceFormatter {

    private BalanceFormatter() {
    }

    /** The field's text; empty when the balance or the field is missing. */
    public static String format(int fieldId, AccountBalance balance, boolean withCurrency) {
        if (balance == null) {
            return "";
        }
        String text = balance.getField(fieldId);
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        String currency = balance.getCurrency();
        return withCurrency && StringUtils.isNotEmpty(currency) ? text + ' ' + currency : text;
    }
}
