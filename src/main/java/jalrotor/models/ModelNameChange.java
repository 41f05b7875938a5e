package jalrotor.models;

import jalrotor.models.AccountModelsManagerCacheAndListen.ModelChangeEventType;

/**
 * The model name an account key now carries, with its new description when that changed too
 * (null when it did not). Applied to the account's contract info before a model request goes out,
 * and applied again with the old name to undo it.
 */
public class ModelNameChange implements ModelChangeEvent {

  private final String accountKey;
  private final String modelName;
  private final String description;

  public ModelNameChange(String accountKey, String modelName, String description) {
    this.accountKey = accountKey;
    this.modelName = modelName;
    this.description = description;
  }

  /** The key of the account whose model is named. */
  public String getAccountKey() {
    return accountKey;
  }

  public String getModelName() {
    return modelName;
  }

  /** The new description; null when it did not change. */
  public String getDescription() {
    return description;
  }

  /** DESCRIPTION when a description comes with the change, RENAMED otherwise. */
  @Override
  public ModelChangeEventType getType() {
    return description != null ? ModelChangeEventType.DESCRIPTION : ModelChangeEventType.RENAMED;
  }

  /** The new description when there is one, else the new model name. */
  @Override
  public String getText() {
    return description != null ? description : modelName;
  }

  @Override
  public String toString() {
    return "ModelNameChange " + accountKey + " " + modelName;
  }
}
