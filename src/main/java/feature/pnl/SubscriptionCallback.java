/*
 * Notified with an account and its new set of integer levels.
 */
package feature.pnl;

import jalrotor.def.AccountSpec;

import java.util.Set;

public interface SubscriptionCallback {
  public void onSubscriptionChanged(AccountSpec subAccountSpec, Set<Integer> oidLevels);
}
