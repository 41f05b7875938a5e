package scanner;

import mivalia.DontObfuscate;

/**
 * One chosen scan option: the option's key and the value picked for it.
 */
public class SettingValue implements DontObfuscate
{
  private String m_key;
  private String m_value;

  public SettingValue() { }

  public SettingValue(String key, String value)
  {
    m_key = key;
    m_value = value;
  }

  public String getKey() { return m_key; }

  public String getValue() { return m_value; }

  @Override
  public String toString() { return m_key + "=" + m_value; }
}
