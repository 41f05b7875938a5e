/*
 * Callback interface notified with each model change event.
 */
package jalrotor.models;

public interface ModelChangeHandler {
  void onModelChange (ModelChangeEvent value);
}
