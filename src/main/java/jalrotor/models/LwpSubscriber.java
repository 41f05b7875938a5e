/*
 * Runnable that forwards an LWP subscription for a list of accounts, with its forced flag, to the
 * context's core subscriptions.
 */
package jalrotor.models;

import java.util.List;

class LwpSubscriber implements Runnable {

  final Owner manager;
  final int sessionId;
  final List accounts;
  final boolean forced;

  LwpSubscriber (Owner manager, int sessionId, List accounts, boolean forced) {
    this.manager = manager;
    this.sessionId = sessionId;
    this.accounts = accounts;
    this.forced = forced;
  }

  @Override
  public void run () {
    // Nothing is sent while the context is inactive.
    if (!manager.context().isActive()) return;

    // A session id of 0 means no staleness check; a nonzero id that differs from the current
    // session is logged and ignored.
    if (sessionId != 0) {
      if (sessionId != manager.context().session().id()) {
        // this was an obsolete request
        Owner.getLog().info("Obsolete LWP subscription for accounts {} and session {} is ignored"
                + " because current session is {}",
            accounts, sessionId,
            manager.context().session().id());
        return;
      }
    }
    manager.context().coreSubscriptions().lwp().subscribe(forced, accounts);
  }

}
