package jcolumn;

import jclient.OrderRow;

import norrivio.attribs.holder.HolderAttribute;

/**
 * Takes a value for an attribute of a row's order while the order is being prepared for
 * sending, such as a size converted to match a new side.
 */
public interface OrderSender {

    void setValue(OrderRow row, HolderAttribute<?> attribute, Object value);
}
