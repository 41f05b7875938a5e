package calvarel.ia;

import java.util.Map;

import com.ib.jolt.ref.interest.Currency;

/**
 * The account side of a portfolio sent to the risk service: the account it stands for, how the
 * account trades, its base currency, its net dividend and interest, and the cash per currency.
 */
public interface CustomerAccountIf {

    String getAccountId();

    /** How the account trades, e.g. "CASH" or "MARGIN"; empty when not known. */
    String getTradingType();

    Currency getBaseCurrency();

    /** The net dividend the account is due to receive (negative: to pay), in the base currency. */
    double getNetDividend();

    /** The net interest the account is due to receive (negative: to pay), in the base currency. */
    double getNetInterest();

    /** The cash held, per currency. */
    Map<Currency, Double> getCashPositions();
}
