package optionmodel.order;


import jclient.Contract2;
import jclient.Order;
import jclient.PriceType;

/** Chooses which price of a contract an order is priced from. */
public interface PriceChooser {
    /** The price type to request for the order on the contract, given the order's attributes. */
    PriceType choose(Order order, Contract2 contract, norrivio.Attributes attributes);
}
