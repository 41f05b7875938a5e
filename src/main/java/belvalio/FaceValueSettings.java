package belvalio;

import java.io.Serializable;
import java.util.Objects;

/**
 * The two face values of a preset for securities traded by face value, in thousands; null while
 * a value is not set.
 */
public class FaceValueSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private Integer m_firstValue;
  private Integer m_secondValue;

  public FaceValueSettings()
  {
  }

  /** A copy of the other settings. */
  public FaceValueSettings(FaceValueSettings source)
  {
    m_firstValue = source.m_firstValue;
    m_secondValue = source.m_secondValue;
  }

  /** Face value of the first order. */
  public Integer getFirstValue()
  {
    return m_firstValue;
  }

  public void setFirstValue(Integer value)
  {
    m_firstValue = value;
  }

  /** Face value of the second order. */
  public Integer getSecondValue()
  {
    return m_secondValue;
  }

  public void setSecondValue(Integer value)
  {
    m_secondValue = value;
  }

  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof FaceValueSettings))
    {
      return false;
    }
    FaceValueSettings other = (FaceValueSettings) o;
    return Objects.equals(m_firstValue, other.m_firstValue) && Objects.equals(m_secondValue, other.m_secondValue);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(m_firstValue, m_secondValue);
  }
}
