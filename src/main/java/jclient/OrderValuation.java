package jclient;

import feature.destination.DestinationType;
import feature.market.FinancialValue;

import syvivio.OrderType;
import syvivio.PricingInput;

import trader.order.entry.EntryGroup;
import trader.order.entry.OrderEntry;
import trader.order.entry.OrderPriceFields;

/**
 * An order seen as an order entry, as the cash quantity rules read one: its exchange, side, type
 * and prices come from the order itself. It values sizes of the order in cash.
 */
public class OrderValuation implements OrderEntry {

    private final Order order;

    public OrderValuation(Order order) {
        this.order = order;
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public String exchange() {
        return order.getExchange();
    }

    @Override
    public char side() {
        return order.getSide();
    }

    @Override
    public OrderType orderType() {
        return order.getOrderType();
    }

    /** An order at a desk route: one entered at a desk. */
    @Override
    public boolean isDeskRouteDestSelected() {
        return order.hasDeskInputSource();
    }

    /** The order's group, named as the order names it. */
    @Override
    public EntryGroup getEntryGroup() {
        return new EntryGroup(order.getGroupName());
    }

    /** The order's limit and auxiliary prices. */
    @Override
    public OrderPriceFields getPriceFields() {
        OrderPriceFields fields = new OrderPriceFields();
        fields.setPrimary(order.getLimitPrice());
        fields.setSecondary(order.getAuxPrice());
        return fields;
    }

    @Override
    public DestinationType getDestinationType() {
        return order.isAway() ? DestinationType.AWAY : DestinationType.SMART;
    }

    /**
     * The cash value of the input's size for the order: the order's cash quantity where it has
     * one, else Double.MAX_VALUE (no cash amount).
     */
    public FinancialValue evaluate(PricingInput input) {
        return new FinancialValue(order, input == null ? order.getQuantity() : input.getQuantity());
    }
}
