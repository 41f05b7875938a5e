package talrenex;

import jalrotor.def.AccountSpec;

import java.util.Iterator;

import jclient.ClientContext;
import jfa.groups.Group;

/**
 * For each account in the factory's account list, finds the corresponding group and, when the portfolio observer
 * contains it, syncs the account with the latest account config value.
 */
class AccountSyncTask implements Runnable {
  final AccountSummaryFactory factory;

  AccountSyncTask(AccountSummaryFactory accountSummaryFactory) {
    this.factory = accountSummaryFactory;
  }

  /**
   * Syncs each factory account whose group the portfolio observer contains, using the latest
   * account config value. With non-null init state the first account is synced without that check
   * and the loop stops.
   */
  @Override
  public void run() {
    Iterator<AccountSpec> iterator = AccountSummaryFactory.getFactoryContext(this.factory).getAccounts().iterator();
    String[] initState = OrderExecution.getInitState();
    while (iterator.hasNext()) {
      AccountSpec spec = iterator.next();
      Group group = this.factory.getClientContext().getPortfolioObserver().getGroupRegistry().findGroup(spec.getAccountId());
      ClientContext clientContext = this.factory.getClientContext();
      if (initState == null) {
        if (!clientContext.getPortfolioObserver().contains(group)) continue;
        clientContext = this.factory.getClientContext();
        clientContext.getAccountSync().syncAccount(spec, this.factory.getClientContext().getAccountConfig().getLatestValue());
      } else {
        clientContext.getAccountSync().syncAccount(spec, this.factory.getClientContext().getAccountConfig().getLatestValue());
      }
      if (initState == null) continue;
      break;
    }
  }
}
