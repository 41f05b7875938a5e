package jtable.basic;

import mivalia.DontObfuscate;

/**
 * A metric a scanner column can show, as read from the scanner parameters: metrics are looked
 * up by their code.
 */
public class Metric implements DontObfuscate
{
  private String m_code;

  public String getCode()
  {
    return m_code;
  }

  @Override
  public String toString()
  {
    return m_code;
  }
}
