package jfix;

import java.util.Objects;

/**
 * Refers to an order by its order id (tag 11). NONE refers to no order, for requests that
 * cover every order.
 */
public final class OrderRef implements Comparable<OrderRef> {

 public static final OrderRef NONE = new OrderRef("");

 private final String orderId;

 public OrderRef(String orderId) {
  this.orderId = orderId == null ? "" : orderId;
 }

 public static OrderRef of(String orderId) {
  return orderId == null || orderId.isEmpty() ? NONE : new OrderRef(orderId);
 }

 public String getOrderId() { return orderId; }

 public boolean isNone() { return orderId.isEmpty(); }

 /** By order id, as text; NONE comes first. */
 @Override
 public int compareTo(OrderRef other) {
  return orderId.compareTo(other.orderId);
 }

 @Override
 public boolean equals(Object o) {
  return o instanceof OrderRef && ((OrderRef) o).orderId.equals(orderId);
 }

 @Override
 public int hashCode() { return Objects.hashCode(orderId); }

 @Override
 public String toString() { return isNone() ? "none" : orderId; }
}
