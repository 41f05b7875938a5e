package norrivio.algo;

import talnozo.Fraction;

import trader.common.ValidationException;

/**
 * What the conditions of algo attributes may read about the order being entered: its contract,
 * side and limit price and the contract's current quotes. Reading a price that is not known yet
 * throws.
 */
public interface Context2 {

    String getSymbol();

    String getExchange();

    String getCurrency();

    /** The smallest price step of the contract. */
    Fraction getMinTick() throws ValidationException;

    double getBidPrice() throws ValidationException;

    double getAskPrice() throws ValidationException;

    double getLastPrice() throws ValidationException;

    /** The limit price of the order. */
    double getLimitPrice() throws ValidationException;

    /** The order buys. */
    boolean isBuy();
}
