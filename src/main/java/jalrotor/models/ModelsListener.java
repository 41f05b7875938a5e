/*
 * Listener told which accounts a model change affected; EMPTY ignores the calls.
 */
package jalrotor.models;

import java.util.Set;

public interface ModelsListener {

  ModelsListener EMPTY = new NoOpModelsListener();

  void onChanged (String model, Set<String> affectedAccounts);

}
