package trader.faModelAllocation;

import java.util.List;
import java.util.function.Predicate;

import jclient.Order;

import jfix.FixDimensionTransferRequest;

/**
 * An order model of the allocation window that takes the transfers the allocation accepted and
 * shows only the orders its filter lets through.
 */
public interface ClearingHandler {

    /** Drops every row. */
    void clear();

    /** Goes back to the state before any transfer or filter was applied. */
    void reset();

    /** Shows only the orders the filter accepts. */
    void setFilter(Predicate<Order> filter);

    /** Adds rows for the transfers. */
    void addTransfers(List<FixDimensionTransferRequest> transfers);
}
