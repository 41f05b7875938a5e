package jtable.layout;

import jclient.OrderRow;

/**
 * The numeric value a row contributes to a sum. Double.MAX_VALUE marks a row without a value,
 * which the sum leaves out.
 */
@FunctionalInterface
public interface RowValueProvider
{
  double valueOf(OrderRow row);
}
