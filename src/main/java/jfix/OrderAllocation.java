package jfix;

import talnozo.Fraction;

/**
 * One account's share of an allocated order as the server reports it: the account, its size and
 * side, the exact (possibly fractional) size and its percentage of the order.
 */
public final class OrderAllocation {

 private final String m_account;
 private final int m_quantity;
 private final char m_side;
 private final Fraction m_realQuantity;
 private final double m_percentage;

 public OrderAllocation(String account, int quantity, char side, Fraction realQuantity, double percentage) {
  m_account = account == null ? "" : account;
  m_quantity = quantity;
  m_side = side;
  m_realQuantity = realQuantity == null ? Fraction.NONE : realQuantity;
  m_percentage = percentage;
 }

 public String getAccount() { return m_account; }

 /** The whole size; -1 when the server did not send one. */
 public int getQuantity() { return m_quantity; }

 public char getSide() { return m_side; }

 /** The exact size, the whole size when no fractional one was sent. */
 public Fraction getRealQuantity() { return Fraction.isSet(m_realQuantity) ? m_realQuantity : Fraction.valueOf(m_quantity); }

 public double getPercentage() { return m_percentage; }

 @Override
 public String toString() { return m_account + " " + m_side + " " + getRealQuantity() + " (" + m_percentage + "%)"; }
}
