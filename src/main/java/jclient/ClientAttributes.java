package jclient;

import fa.allocations.AllocationParams;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;

import trader.order.OrderFlags;

/** An order or order draft whose attributes, account and allocation can be set. */
public interface ClientAttributes {

    Attributes attributes();

    AllocationParams getAllocationParams();

    jfix.FixOrderState getOrderState();

    void setAccountSpec( AccountSpec account);

    /** The flags kept on the attributes. */
    default OrderFlags getFlags() {
        return new OrderFlags( attributes());
    }
}
