package app.portfolio;

import talrenex.ContractStatusColumn;

/**
 * Told when a value of a watched account (such as its balance in one currency) changes.
 */
public interface AccountListener {

  /** The account's value changed; the argument is the account column that changed. */
  void accountChanged(ContractStatusColumn account);
}
