package belvalio;

import java.io.Serializable;

/**
 * The underlying of a delta-neutral combo: its contract id, the price and delta it was hedged
 * at, the offset of the hedge and the multiplier of its size.
 */
public class DNUnderlyingInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int m_conid;
  private double m_price;
  private double m_delta;
  private double m_offset;
  private double m_multiplier = 1.0;

  public int getConid()
  {
    return m_conid;
  }

  public void setConid(int conid)
  {
    m_conid = conid;
  }

  public double getPrice()
  {
    return m_price;
  }

  public void setPrice(double price)
  {
    m_price = price;
  }

  public double getDelta()
  {
    return m_delta;
  }

  public void setDelta(double delta)
  {
    m_delta = delta;
  }

  public double getOffset()
  {
    return m_offset;
  }

  public void setOffset(double offset)
  {
    m_offset = offset;
  }

  public double getMultiplier()
  {
    return m_multiplier;
  }

  public void setMultiplier(double multiplier)
  {
    m_multiplier = multiplier;
  }
}
