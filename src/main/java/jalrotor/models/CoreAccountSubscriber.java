/*
 * Runnable that subscribes one account under a "Core" spec. When the daily PnL feature is
 * disabled, it goes through DailyPnLManager with the current session id. Otherwise it goes through
 * the context's LWP core subscriptions.
 */
package jalrotor.models;

import feature.pnl.DailyPnLManager;

import jalrotor.def.AccountSpec;

class CoreAccountSubscriber implements Runnable {

  final Owner manager;
  final String accountName;

  CoreAccountSubscriber (Owner manager, String accountName) {
    this.manager = manager;
    this.accountName = accountName;
  }

  @Override
  public void run () {
    AccountSpec spec = new AccountSpec(accountName, "Core");
    if (manager.context().features().isDailyPnlDisabled()) {
      DailyPnLManager.subscribe(manager.context(), spec, manager.context().session().id(), false);
      return;
    }
    manager.context().coreSubscriptions().lwp().subscribe(spec);
  }
}
