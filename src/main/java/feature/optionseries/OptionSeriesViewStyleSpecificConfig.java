/*
 * Stores settings kept per view style: custom and last-used column width maps, a strike action
 * type and strike value as strings, and a font size, read and written through plain accessors. The
 * two width maps are created with the object and have no setters, so their getters never return
 * null and callers change them in place. The strike fields start null and the font size starts at
 * 0 until set.
 */
package feature.optionseries;

import belvalio.ColumnWidthsMap;

import mivalia.DontObfuscate;

class OptionSeriesViewStyleSpecificConfig
  implements DontObfuscate
{
  private ColumnWidthsMap m_customWidthMap = new ColumnWidthsMap();

  private ColumnWidthsMap m_lastWidthMap = new ColumnWidthsMap();

  private String m_strikeActionType;

  private String m_strikeValue;

  private int m_fontSize;

  public String getStrikeActionType()
  {
    return this.m_strikeActionType;
  }

  public String getStrikeValue() {
    return this.m_strikeValue;
  }

  public int getFontSize()
  {
    return this.m_fontSize;
  }

  public ColumnWidthsMap getCustomWidthMap()
  {
    return this.m_customWidthMap;
  }

  public ColumnWidthsMap getLastWidthMap()
  {
    return this.m_lastWidthMap;
  }

  public void setStrikeActionType(String paramString)
  {
    this.m_strikeActionType = paramString;
  }

  public void setStrikeValue(String paramString)
  {
    this.m_strikeValue = paramString;
  }

  public void setFontSize(int paramInt)
  {
    this.m_fontSize = paramInt;
  }
}
