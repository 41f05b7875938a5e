/*
 * Immutable holder of a model's name and its enabled and read-only flags, built only through the
 * private constructor.
 */
package jalrotor.models;

public class ModelOptions {

  public String getName () {
    return name;
  }

  public boolean getEnabled () {
    return enabled;
  }
  public boolean getReadOnly () {
    return readOnly;
  }

  private final String name;
  private final boolean enabled;
  private final boolean readOnly;

  private ModelOptions (String name, boolean enabled, boolean readOnly) {
    this.name = name;
    this.enabled = enabled;
    this.readOnly = readOnly;
  }

}
