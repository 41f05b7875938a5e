/*
 * Runnable that subscribes daily PnL for a manager once. It marks the manager loaded, then stops
 * early when the context is disconnected, the feature is disabled or the session id is stale.
 * Otherwise it subscribes either the accounts holding positions or everything. Every path past the
 * loaded check ends in Owner.subscriptionFinished.
 */
package jalrotor.models;

import java.util.ArrayList;
import java.util.List;

import twslaunch.jutils.CollectionUtils2;

class DailyPnLSubscriber implements Runnable {

  final Owner manager;
  final int sessionId;

  DailyPnLSubscriber (Owner manager, int sessionId) {
    this.manager = manager;
    this.sessionId = sessionId;
  }

  @Override
  public void run () {
    // The loaded flag is set before any of the checks below, so even a run that exits early counts
    // as the single load.
    if (Owner.manager_loaded_acct(manager)) return;
    Owner.manager_loaded(manager, true);

    if (!manager.context().isConnected()) {
      Owner.subscriptionFinished(manager);
      return;
    }
    if (manager.context().features().isDailyPnlDisabled()) {
      Owner.subscriptionFinished(manager);
      return;
    }
    boolean subscriptionRequired;
    // A session id of 0 skips the staleness check; a request made for session 3 while the current
    // session is 4 is logged and dropped.
    if (sessionId != 0 && sessionId != manager.context().session().id()) {
      // this was an obsolete request
      Owner.getLog().info("Obsolete position subscription for session {} is ignored because current session is {}", sessionId, manager.context().session().id());
      Owner.subscriptionFinished(manager);
      return;
    }
    // With account-level daily PnL enabled, only account names from the position store are
    // collected, and no subscription is sent if the list ends up empty.
    if (manager.context().accountSettings().isDailyPnlEnabled())
    {
      // add core accounts that have positions subscribed
      final List<String> accounts = new ArrayList<>();
      for (String account : manager.context().dataStore().positions().accountNames()) {
        boolean sent = manager.context().coreSubscriptions().requests().isSent(sessionId, null);
        // wait until main request is sent
        if (!sent) {
          Owner.getLog().info("DailyPnL: not subscribing to core right now as main request not sent yet for {}", account);
          continue;
        }
        accounts.add(account);
      }
      if (!CollectionUtils2.isEmpty(accounts))
        manager.subscribeDailyPnl(sessionId, true, accounts);
      Owner.subscriptionFinished(manager);
      return;
    }

    // Otherwise the subscription uses a null account list, and only once the main core request for
    // this session has been sent.
    subscriptionRequired = manager.context().coreSubscriptions().requests().isSent(sessionId, null);
    if (!subscriptionRequired) {
      Owner.getLog().info("DailyPnL: not subscribing to cores right now as main request not sent yet");
    } else {
      manager.subscribeDailyPnl(sessionId, true, null);
    }
    Owner.subscriptionFinished(manager);
  }
}
