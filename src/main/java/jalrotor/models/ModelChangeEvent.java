/*
 * Event describing a model change by its type and a text.
 */
package jalrotor.models;

import jalrotor.models.AccountModelsManagerCacheAndListen.ModelChangeEventType;

public interface ModelChangeEvent {
  ModelChangeEventType getType();
  String getText();
}
