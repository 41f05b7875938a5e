package jalrotor.models;

import java.util.Set;

/**
 * Passes one model change on to the listener wrapped by a {@link SwingDispatchingListener}; it
 * is queued to run on the Swing event thread.
 */
final class AccountSpecs implements Runnable {
  final SwingDispatchingListener owner;
  private final String model;
  private final Set<String> affectedAccounts;

  AccountSpecs(SwingDispatchingListener owner, String model, Set<String> affectedAccounts) {
    this.owner = owner;
    this.model = model;
    this.affectedAccounts = affectedAccounts;
  }

  @Override
  public void run() {
    owner.delegate.onChanged(model, affectedAccounts);
  }
}
