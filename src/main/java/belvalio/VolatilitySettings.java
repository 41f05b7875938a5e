package belvalio;

import java.io.Serializable;

import jfix.VolType;

/** How volatilities are quoted across the windows: per year or per trading day. */
public class VolatilitySettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private VolType m_volType = VolType.DEFAULT;

  public VolType getVolType()
  {
    return m_volType;
  }

  /** Sets the quoting; null goes back to the default one. */
  public void setVolType(VolType volType)
  {
    m_volType = volType != null ? volType : VolType.DEFAULT;
  }
}
