package jfix;

/**
 * The kinds of accounts an order can be placed for: the session's default account, a single
 * account, an advisor's group or profile, or a model portfolio.
 */
public enum AccountType {
 DEFAULT,
 INDIVIDUAL,
 GROUP,
 PROFILE,
 MODEL;

 public boolean isDefaultAccount() { return this == DEFAULT; }

 /** Orders for these are allocated among several accounts. */
 public boolean isAllocated() { return this == GROUP || this == PROFILE || this == MODEL; }
}
