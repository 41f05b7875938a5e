package belvalio;

import java.io.Serializable;

/**
 * The sleeve part of an order preset: which sleeve its orders go to.
 */
public class OrderSleeve implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final SleeveSettings m_settings = new SleeveSettings();

  public SleeveSettings getSleeveSettings()
  {
    return m_settings;
  }
}
