package belvalio;

import java.io.Serializable;
import java.util.Objects;

/**
 * A named away location: where orders go while the user trades away from the usual destination,
 * with the value (route or address) sent for it.
 */
public class AwayLocation implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String m_name;
  private String m_value;

  public AwayLocation()
  {
  }

  public AwayLocation(String name, String value)
  {
    m_name = name;
    m_value = value;
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public String getValue()
  {
    return m_value;
  }

  public void setValue(String value)
  {
    m_value = value;
  }

  /** True for a location with both a name and a value. */
  public static boolean isValid(AwayLocation location)
  {
    return location != null && notBlank(location.m_name) && notBlank(location.m_value);
  }

  /** True for a location that cannot be used: none, or one without a name. */
  public static boolean isInvalid(AwayLocation location)
  {
    return location == null || !notBlank(location.m_name);
  }

  private static boolean notBlank(String text)
  {
    return text != null && !text.trim().isEmpty();
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o) return true;
    if (!(o instanceof AwayLocation)) return false;
    AwayLocation other = (AwayLocation) o;
    return Objects.equals(m_name, other.m_name) && Objects.equals(m_value, other.m_value);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(m_name, m_value);
  }

  @Override
  public String toString()
  {
    return m_name + "=" + m_value;
  }
}
