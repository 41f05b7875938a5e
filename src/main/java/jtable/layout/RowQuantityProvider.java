package jtable.layout;

import jclient.OrderRow;

import jutils.Quantity;

/**
 * The quantity a row contributes to a total; an invalid quantity is left out of the total.
 */
@FunctionalInterface
public interface RowQuantityProvider
{
  Quantity quantityOf(OrderRow row);
}
