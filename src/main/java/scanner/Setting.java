package scanner;

import mivalia.DontObfuscate;

/**
 * A scan option sent with the scan parameters: its name, sent with the chosen value, and its label.
 */
public abstract class Setting implements Cloneable, DontObfuscate
{
  private String m_name;
  private String m_label;

  public String getName() { return m_name; }

  public String getLabel() { return m_label; }

  @Override
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public String toString() { return m_label != null ? m_label : m_name; }
}
