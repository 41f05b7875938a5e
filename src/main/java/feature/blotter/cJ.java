package feature.blotter;

import trader.order.UpdatePricesParameters.WhichOrders;

/**
 * The kind number of each order selection, by its ordinal: 1 all orders, 2 selected only,
 * 3 inactive only, 4 active only.
 */
final class cJ
{
    static final int[] a = new int[WhichOrders.values().length];

    static
    {
        a[WhichOrders.ALL_ORDERS.ordinal()] = 1;
        a[WhichOrders.SELECTED_ORDERS_ONLY.ordinal()] = 2;
        a[WhichOrders.INACTIVE_ORDERS_ONLY.ordinal()] = 3;
        a[WhichOrders.ACTIVE_ORDERS_ONLY.ordinal()] = 4;
    }

    private cJ()
    {
    }
}
