package jfix;

/**
 * One line of an allocation profile: the account and the amount it gets (shares, ratio or
 * percentage, as the profile's method says).
 */
public final class AllocationItem {

 private final String m_account;
 private final double m_amount;

 public AllocationItem(String account, double amount) {
  m_account = account == null ? "" : account;
  m_amount = amount;
 }

 public String getAccount() { return m_account; }

 public double getAmount() { return m_amount; }

 @Override
 public String toString() { return m_account + "/" + m_amount; }
}
