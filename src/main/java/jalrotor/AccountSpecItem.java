/*
 * Adapts an AccountSpec to AllocationMatcher. It matches a context whose model's accounts contain
 * its key, uses the key as its label, shows the key's display name, and always reports the MODEL
 * allocation type.
 */
package jalrotor;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import advisor.AllocationType;

import feature.clearing.AllocationMatcher;

import jutils.StringUtils;

public class AccountSpecItem implements AllocationMatcher {
  private final AccountSpec account;

  public AccountSpec getAccount() {
    return account;
  }

  @Override
  public boolean matches(ClientContext context) {
    return context.getModel().getAccounts().contains(account.getKey());
  }

  @Override
  public String getLabel() {
    return account.getKey();
  }

  @Override
  public AllocationType getAllocationType() {
    return AllocationType.MODEL;
  }

  public AccountSpecItem(AccountSpec spec) {
    account = spec;
  }

  @Override
  public String toString() {
    return AccountSpec.toDisplayName(account.getKey());
  }

  /**
   * Two items are equal when their wrapped specs are equal by StringUtils.equal.
   */
  @Override
  public boolean equals(Object o) {
    StringUtils[] flags = Flags.getFlags();
    if (flags != null) {
      if (!(o instanceof AccountSpecItem)) {
        return false;
      }
    }

    AccountSpecItem other = (AccountSpecItem) o;
    return StringUtils.equal((Object) account, (Object) other.account);
  }

  @Override
  public int hashCode() {
    // Uses the wrapped spec's hash, with 0 for a null spec, so items with equal specs hash alike.
    return account == null ? 0 : account.hashCode();
  }
}
