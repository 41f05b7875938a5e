/*
 * Listener that ignores every change; it backs ModelsListener.EMPTY.
 */
package jalrotor.models;

import java.util.Set;

final class NoOpModelsListener implements ModelsListener {

  @Override
  public void onChanged(String model, Set<String> changedAccounts) {
  }

}
