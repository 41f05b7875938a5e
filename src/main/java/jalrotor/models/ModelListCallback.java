/*
 * Callback receiving a list of model infos together with a text.
 */
package jalrotor.models;

import java.util.List;

public interface ModelListCallback {
  void onList (List<ModelInfo> fileState, String text);
}
