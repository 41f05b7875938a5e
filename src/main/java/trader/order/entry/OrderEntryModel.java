package trader.order.entry;

/**
 * An order entry form as the price rules read it: the side and order type chosen, and whether
 * the option fields are filled in.
 */
public interface OrderEntryModel extends OrderEntry {

    /** Whether the form's option fields (right, strike, expiry) are set. */
    boolean isOptionSet();

    /** The side chosen, as the order's side code. */
    default char getFixCode() {
        return side();
    }
}
