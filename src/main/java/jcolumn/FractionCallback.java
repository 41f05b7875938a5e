package jcolumn;

import jclient.Order;

import norrivio.attribs.holder.SizeHolder;

import talnozo.Fraction;

/**
 * Told that the size typed into the total quantity column was taken by the order: clears any
 * message left in the order's size cell and notes the contract among those the user last sized.
 */
class FractionCallback implements Order.SizeCallback {

    final TotalQuantityColumn column;
    final Order order;
    final Fraction fraction;

    FractionCallback(TotalQuantityColumn column, Order order, Fraction fraction) {
        this.column = column;
        this.order = order;
        this.fraction = fraction;
    }

    @Override
    public void sizeApplied(Fraction size) {
        order.getDisplayAttributes().setValue(SizeHolder.INSTANCE.getClass(), null);
        column.getContext().getQuantityHistory().current().update(order.getContract());
        order.fireChanged();
    }

}
