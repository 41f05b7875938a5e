package feature.pnl;

import jclient.Contract2;

/**
 * Gives a daily P&L tooltip the text of the price a contract had at midnight.
 */
public interface MidnightPriceSource {

    /** The midnight price as shown, empty when not known. */
    String priceAtMidnight(Contract2 contract);
}
