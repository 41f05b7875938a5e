/*
 * ModelsListener decorator that holds a delegate and defers each change notification to the Swing
 * event thread by posting an AccountSpecs task.
 */
package jalrotor.models;

import java.util.Set;

import javax.swing.SwingUtilities;

final class SwingDispatchingListener implements ModelsListener {

  final ModelsListener delegate;

  SwingDispatchingListener(ModelsListener delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onChanged(String model, Set<String> affectedAccounts) {
    SwingUtilities.invokeLater(new AccountSpecs(this, model, affectedAccounts));
  }

}
