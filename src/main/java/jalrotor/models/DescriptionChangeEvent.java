/*
 * Immutable ModelChangeEvent that always reports the DESCRIPTION type and returns the text it was
 * constructed with.
 */
package jalrotor.models;

import jalrotor.models.AccountModelsManagerCacheAndListen.ModelChangeEventType;

class DescriptionChangeEvent implements ModelChangeEvent {

  final AccountModelsManagerCacheAndListen owner;
  final String text;

  DescriptionChangeEvent(AccountModelsManagerCacheAndListen owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public ModelChangeEventType getType() {
    return ModelChangeEventType.DESCRIPTION;
  }

  @Override
  public String getText() {
    return text;
  }

}
