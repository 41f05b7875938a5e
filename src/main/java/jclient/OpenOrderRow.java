package jclient;

/**
 * A row of a page's open orders: it shows the order's details, falling back to the order itself.
 */
public class OpenOrderRow extends OrderRow {

    public OpenOrderRow( BlotterComponent page, Order order, Order details) {
        super( page);
        setOrder( details != null ? details : order);
    }
}
