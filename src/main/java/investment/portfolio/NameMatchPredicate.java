package investment.portfolio;

import com.ib.jolt.ref.interest.Currency;

/**
 * One order of the exposure fee calculation: the contract, the quantity bought (negative when
 * sold), the price and the currency of the price.
 */
public interface NameMatchPredicate {

    int getConid();

    double getQuantity();

    /** The order's price; not valid when the order has none, and the held position's price is used. */
    double getPrice();

    Currency getCurrency();
}
