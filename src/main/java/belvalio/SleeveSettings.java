package belvalio;

import java.io.Serializable;

/**
 * The sleeve an order preset books its orders to, by the sleeve's code; empty for none.
 */
public class SleeveSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String m_sleeveCode = "";

  public String getSleeveCode()
  {
    return m_sleeveCode;
  }

  public void setSleeveCode(String code)
  {
    m_sleeveCode = code == null ? "" : code.trim();
  }

  public boolean hasSleeve()
  {
    return !m_sleeveCode.isEmpty();
  }
}
