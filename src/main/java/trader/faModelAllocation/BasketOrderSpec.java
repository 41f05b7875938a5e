package trader.faModelAllocation;

import syvivio.OrderType;

import tordenex.ColumnSpec;

/**
 * Says which orders a basket of an allocation page can hold: orders of a real type the server
 * knows by name, and none while the page's model is computing no orders.
 */
class BasketOrderSpec implements ColumnSpec {
    private final FaModelBasketOrderPage page;

    BasketOrderSpec(FaModelBasketOrderPage page) {
        this.page = page;
    }

    @Override
    public boolean accepts(OrderType type) {
        return page.getModel() != null && type != null && type.isRealType()
                && type.getApiName() != null && !type.getApiName().isEmpty();
    }
}
