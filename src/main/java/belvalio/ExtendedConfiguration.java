package belvalio;

import java.io.Serializable;

/** Base of the small configuration values windows keep by key with their settings. */
public abstract class ExtendedConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** True while the value is the one a new window starts with. */
  public abstract boolean isDefault();

  /** True when there is nothing to apply: the value is the default. */
  public boolean isEmpty()
  {
    return isDefault();
  }
}
