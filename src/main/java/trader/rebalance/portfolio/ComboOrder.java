package trader.rebalance.portfolio;

import jclient.TableRow;

/**
 * The currency actions of a rebalance portfolio table: new rows, currencies and cash lines.
 */
interface ComboOrder {

    /** Makes a new empty row for the table. */
    TableRow createRow();

    /** Adds the currency to the portfolio's currencies. */
    void addCurrency(String currency);

    /** Replaces the portfolio's currency with this one. */
    void replaceCurrency(String currency);

    /** Adds a cash line in the currency, for the given reason. */
    void addCash(String currency, ConfigGuard.AddCashReason reason);

    /** True when cash lines may be added now. */
    boolean canAddCash();
}
