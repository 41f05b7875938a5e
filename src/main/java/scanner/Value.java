package scanner;

import mivalia.DontObfuscate;

/**
 * One choice of a scan option: its display label and the value sent with the scan.
 */
public class Value implements Cloneable, DontObfuscate
{
  private String m_label;
  private String m_value;

  public String getLabel() { return m_label; }

  public String getValue() { return m_value; }

  /** The choice as the value of the named option. */
  SettingValue toSettingValue(String settingName)
  {
    return new SettingValue(settingName, m_value);
  }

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
  public String toString() { return m_label; }
}
