package feature.blotter.crossorder;

import feature.blotter.BlotterContext;

import java.util.List;

import jclient.Order;

import trader.common.StyledBorder;
import trader.order.OrderReadyListener;

/**
 * View operations a cross-order batch needs. Prices are passed as long values.
 */
interface CrossOrderView extends BlotterContext {

    void setLimit( Order order, long price );

    StyledBorder getPricing();

    CrossOrderDialog$CrossDialogType getDialogType();

    List<Order> getOrderList();

    /**
     * callback receives the ready order. A thrown CrossOrderException stops the rest of the batch.
     */
    void sendOrder( Order order, OrderReadyListener callback )
        throws CrossOrderException;
}
