package feature.blotter;

import jclient.Order;

/** A view of an order's executions: what a nested order or a cell click is taken from. */
public interface ExecutionRecord {

    /** The order the executions belong to; null when there is none. */
    Order getOrder();
}
